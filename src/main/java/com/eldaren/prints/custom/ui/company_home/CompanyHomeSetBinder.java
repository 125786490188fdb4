/*
 * Binds the TextView at tv_cname and the EditText at et_c_about into the target's mTvCname and
 * mEtAbout fields, and nulls both on unbind. Both lookups are required, so the layout must contain
 * both ids. unbind may run only once.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CompanyHomeSetBinder<T extends CompanyHomeSetActivity> implements Unbinder {
    protected T target;

    public CompanyHomeSetBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTvCname = finder.findRequiredViewAsType(source, R.id.tv_cname, "field 'mTvCname'", TextView.class);
        target.mEtAbout = finder.findRequiredViewAsType(source, R.id.et_c_about, "field 'mEtAbout'", EditText.class);
    }

    @Override
    public void unbind() {
        // A target that is already null means this binder has been unbound, so the call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvCname = null;
        target.mEtAbout = null;

        target = null;
    }
}
