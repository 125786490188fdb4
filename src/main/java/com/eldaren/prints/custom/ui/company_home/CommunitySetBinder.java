/*
 * Binds the single EditText at remark_et into the target activity's remark_et field and clears
 * that field on unbind. The lookup is required, so the layout must contain that id. A second
 * unbind throws.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CommunitySetBinder<T extends CommunitySetActivity> implements Unbinder {
    protected T target;

    public CommunitySetBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.remark_et = finder.findRequiredViewAsType(source, R.id.remark_et, "field 'remark_et'", EditText.class);
    }

    @Override
    public void unbind() {
        // A null target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.remark_et = null;

        target = null;
    }
}
