package com.eldaren.prints.custom.ui;

import android.view.View;


/**
 * Forwards any click to onQuitConfirm with the clicked view. Keeps no state besides the activity.
 */
final class UserInfoQuitConfirmClickListener implements View.OnClickListener {
    private final UserInfoActivity activity;

    private UserInfoQuitConfirmClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserInfoActivity activity) {
        return new UserInfoQuitConfirmClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onQuitConfirm(view);
    }
}
