/*
 * View binder in the ButterKnife Unbinder style: the constructor looks up the vg_data and
 * empty_layout views in source and stores them on the activity, and unbind clears both.
 */
package com.eldaren.prints.custom.ui.workbench;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.eldaren.prints.custom.R;

public class WorkTypeListBinding<T extends WorkTypeListActivity> implements Unbinder {

    protected T target;

    public WorkTypeListBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.vg_data = finder.findRequiredView(source, R.id.vg_data, "field 'vg_data'");
        target.empty_layout = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    }

    @Override
    public void unbind() {
        // Because target is nulled here, a second unbind does nothing.
        if (target != null) {
            target.vg_data = null;
            target.empty_layout = null;
            target = null;
        }
    }

}
