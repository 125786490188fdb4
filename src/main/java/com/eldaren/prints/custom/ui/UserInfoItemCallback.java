package com.eldaren.prints.custom.ui;

import android.view.View;

import com.a.a.a;


/**
 * Forwards the dialog and clicked view to onCompanyDialogClick on UserInfoActivity.
 */
final class UserInfoItemCallback implements com.a.a.j {
    private final UserInfoActivity activity;

    private UserInfoItemCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static com.a.a.j create(UserInfoActivity activity) {
        return new UserInfoItemCallback(activity);
    }

    @Override
    public void a(a dialog, View view) {
        activity.onCompanyDialogClick(dialog, view);
    }
}
