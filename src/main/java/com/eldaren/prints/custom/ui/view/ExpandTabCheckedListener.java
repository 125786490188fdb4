/*
 * Forwards each checked-state change of a CompoundButton to ExpandTabView.updateToggleStyle,
 * passing the button and its new checked value.
 */
package com.eldaren.prints.custom.ui.view;

import android.widget.CompoundButton;

final class ExpandTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ExpandTabView owner;

    private ExpandTabCheckedListener(ExpandTabView owner) {
        this.owner = owner;
    }

    public static CompoundButton.OnCheckedChangeListener create(ExpandTabView owner) {
        return new ExpandTabCheckedListener(owner);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updateToggleStyle(buttonView, isChecked);
    }
}
