/*
 * Looks up eleven views of the community info layout by id and stores each one in a field of the
 * target activity, and on unbind sets those same eleven fields back to null. The constructor needs
 * the layout in place, because every lookup is a required one that fails for a missing id. unbind
 * works once per binder: it drops the target at the end, so a second call throws.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class CommunityInfoBinder<T extends CommunityInfoActivity> implements Unbinder {
    protected T target;

    public CommunityInfoBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvAbout = finder.findRequiredViewAsType(source, R.id.tv_about, "field 'mTvAbout'", TextView.class);
        target.mTvCname = finder.findRequiredViewAsType(source, R.id.tv_c_name, "field 'mTvCname'", TextView.class);
        // mBtAdd and mBtApply are read as TextView rather than Button, so any TextView subclass
        // placed at these ids passes the type check.
        target.mBtAdd = finder.findRequiredViewAsType(source, R.id.bt_add, "field 'mBtAdd'", TextView.class);
        // vg_add, vg_apply and gv_all_person use the uncast lookup and stay plain views, while
        // gv_person below must be a GridView.
        target.vg_add = finder.findRequiredView(source, R.id.vg_add, "field 'vg_add'");
        target.mBtApply = finder.findRequiredViewAsType(source, R.id.bt_apply, "field 'mBtApply'", TextView.class);
        target.vg_apply = finder.findRequiredView(source, R.id.vg_apply, "field 'vg_apply'");
        target.tv_p_num = finder.findRequiredViewAsType(source, R.id.tv_p_num, "field 'tv_p_num'", TextView.class);
        target.gv_all_person = finder.findRequiredView(source, R.id.gv_all_person, "field 'gv_all_person'");
        target.gv_person = finder.findRequiredViewAsType(source, R.id.gv_person, "field 'gv_person'", GridView.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, and this check turns a repeat call into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvName = null;
        target.mTvNum = null;
        target.mTvAbout = null;
        target.mTvCname = null;
        target.mBtAdd = null;
        target.vg_add = null;
        target.mBtApply = null;
        target.vg_apply = null;
        target.tv_p_num = null;
        target.gv_all_person = null;
        target.gv_person = null;

        // The target is cleared only after its fields, so the guard above catches any later
        // unbind.
        target = null;
    }
}
