package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.EditText;


/**
 * Binds one EditText at creation and hands that same field, then the clicked view, to
 * onPasswordConfirm on every click.
 */
final class UserInfoTextClickListener implements View.OnClickListener {
    private final UserInfoActivity activity;
    private final EditText editText;

    private UserInfoTextClickListener(UserInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static View.OnClickListener create(UserInfoActivity activity, EditText editText) {
        return new UserInfoTextClickListener(activity, editText);
    }

    @Override
    public void onClick(View view) {
        activity.onPasswordConfirm(editText, view);
    }
}
