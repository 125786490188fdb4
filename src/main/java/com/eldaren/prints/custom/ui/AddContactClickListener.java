/*
 * Binds one invite row's text, label and index to a click. A tap then sends those captured values,
 * plus the tapped view, to the activity's sendInvite.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
    private final AddContactActivity activity;
    private final String text;
    private final String label;
    /**
     * All four values are fixed at creation, so each row needs its own instance rather than one
     * shared listener.
     */
    private final int index;

    private AddContactClickListener(AddContactActivity activity, String text, String label, int index) {
        this.activity = activity;
        this.text = text;
        this.label = label;
        this.index = index;
    }

    public static View.OnClickListener create(AddContactActivity activity, String text, String label, int index) {
        return new AddContactClickListener(activity, text, label, index);
    }

    @Override
    public void onClick(View view) {
        activity.sendInvite(text, label, index, view);
    }
}
