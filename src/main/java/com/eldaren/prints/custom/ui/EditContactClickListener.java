/*
 * Binds a list position to a click. A tap asks the edit screen to delete the contact at that
 * position, passing the tapped view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class EditContactClickListener implements View.OnClickListener {
    private final EditContactActivity activity;
    private final int position;

    private EditContactClickListener(EditContactActivity activity, int position) {
        this.activity = activity;
        // Captured once, so if the list shifts afterward this still holds the original position.
        this.position = position;
    }

    public static View.OnClickListener create(EditContactActivity activity, int position) {
        return new EditContactClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.deleteContact(position, view);
    }
}
