/*
 * Click listener that hands each clicked view to WorkListActivity.handleClick; create builds one
 * per call, and the activity reference is fixed at construction.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.view.View;

final class WorkListClickListener implements View.OnClickListener {

    private final WorkListActivity activity;

    private WorkListClickListener(WorkListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WorkListActivity activity) {
        return new WorkListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleClick(view);
    }
}
