/*
 * Captures the alias input field, a text value and a machine model. A tap on the save control then
 * calls the activity's saveAlias with all three plus the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.EditText;

import com.eldaren.prints.custom.models.MachineModel;

final class MachineListClickListener implements View.OnClickListener {
    private final MachineListActivity activity;
    /**
     * The text field below is a string fixed at creation. This is a live view whose contents may
     * change before the click.
     */
    private final EditText editText;
    private final String text;
    private final MachineModel model;

    private MachineListClickListener(MachineListActivity activity, EditText editText, String text, MachineModel model) {
        this.activity = activity;
        this.editText = editText;
        this.text = text;
        this.model = model;
    }

    public static View.OnClickListener create(MachineListActivity activity, EditText editText, String text, MachineModel model) {
        return new MachineListClickListener(activity, editText, text, model);
    }

    @Override
    public void onClick(View view) {
        activity.saveAlias(editText, text, model, view);
    }
}
