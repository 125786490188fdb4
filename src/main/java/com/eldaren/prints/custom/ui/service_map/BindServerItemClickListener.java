/*
 * Forwards DialogPlus item clicks to BindServerActivity.onPhoneDialogItemSelected, passing the
 * dialog, clicked item, anchor view and position through unchanged.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

final class BindServerItemClickListener implements OnItemClickListener {
    private final BindServerActivity activity;

    private BindServerItemClickListener(BindServerActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new listener bound to the given activity and returns it as the general
     * OnItemClickListener type.
     */
    public static OnItemClickListener create(BindServerActivity activity) {
        return new BindServerItemClickListener(activity);
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object action, View anchor, int position) {
        activity.onPhoneDialogItemSelected(dialog, action, anchor, position);
    }
}
