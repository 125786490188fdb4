/*
 * Click handler that keeps one task type and its adapter, and on a click asks the adapter to open
 * that type through openTaskType.
 */
package com.eldaren.prints.custom.workadapter;

import android.view.View;

import com.eldaren.prints.custom.models.workbench.TaskTypeModel;

final class TaskTypeClickListener implements View.OnClickListener {

    private final TaskTypeAdapter adapter;
    private final TaskTypeModel model;

    private TaskTypeClickListener(TaskTypeAdapter adapter, TaskTypeModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(TaskTypeAdapter adapter, TaskTypeModel model) {
        return new TaskTypeClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.openTaskType(model, v);
    }
}
