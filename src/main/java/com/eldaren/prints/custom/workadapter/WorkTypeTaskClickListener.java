/*
 * Click handler bound to one task and its adapter; on a click it passes the task to the adapter's
 * openWorkInfo, which starts WorkInfoActivity with that task's id.
 */
package com.eldaren.prints.custom.workadapter;

import android.view.View;

import com.eldaren.prints.custom.models.workbench.WorkTypeTaskModel;

final class WorkTypeTaskClickListener implements View.OnClickListener {

    private final WorkTypeTaskAdapter adapter;
    private final WorkTypeTaskModel model;

    private WorkTypeTaskClickListener(WorkTypeTaskAdapter adapter, WorkTypeTaskModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(WorkTypeTaskAdapter adapter, WorkTypeTaskModel model) {
        return new WorkTypeTaskClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.openWorkInfo(model, v);
    }
}
