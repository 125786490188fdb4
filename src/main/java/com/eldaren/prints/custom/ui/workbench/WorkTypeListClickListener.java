/*
 * Click listener that passes each clicked view to WorkTypeListActivity.handleClick; the activity
 * is captured once by create and never changes.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.view.View;

final class WorkTypeListClickListener implements View.OnClickListener {

    private final WorkTypeListActivity activity;

    private WorkTypeListClickListener(WorkTypeListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WorkTypeListActivity activity) {
        return new WorkTypeListClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleClick(view);
    }
}
