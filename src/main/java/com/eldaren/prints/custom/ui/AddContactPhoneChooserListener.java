/*
 * Adapts the dialog library's item-click callback to the activity. The dialog, the chosen item's
 * object, its view and its position pass unchanged to onPhoneChooserConfirmed.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

final class AddContactPhoneChooserListener implements OnItemClickListener {
    private final AddContactActivity activity;

    private AddContactPhoneChooserListener(AddContactActivity activity) {
        this.activity = activity;
    }

    public static OnItemClickListener create(AddContactActivity activity) {
        return new AddContactPhoneChooserListener(activity);
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object o, View view, int i) {
        // Nothing is filtered or checked here; the activity decides what the selection means.
        activity.onPhoneChooserConfirmed(dialog, o, view, i);
    }
}
