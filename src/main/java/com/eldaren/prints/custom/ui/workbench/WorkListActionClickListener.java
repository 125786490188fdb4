/*
 * Click listener that forwards each clicked view to WorkListActivity.handleActionClick, holding
 * the activity given to create for its whole life.
 */
package com.eldaren.prints.custom.ui.workbench;

import android.view.View;

final class WorkListActionClickListener implements View.OnClickListener {

    private final WorkListActivity activity;

    private WorkListActionClickListener(WorkListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(WorkListActivity activity) {
        return new WorkListActionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.handleActionClick(view);
    }
}
