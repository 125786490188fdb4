/*
 * Forwards DialogPlus clicks to onCompanyDialogClick on the UserInfoActivity given to create,
 * passing the dialog and the clicked view unchanged. Instances are built only through create,
 * because the constructor is private.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;


final class UserInfoItemCallback implements com.orhanobut.dialogplus.OnClickListener {
    private final UserInfoActivity activity;

    private UserInfoItemCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static com.orhanobut.dialogplus.OnClickListener create(UserInfoActivity activity) {
        return new UserInfoItemCallback(activity);
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        activity.onCompanyDialogClick(dialog, view);
    }
}
