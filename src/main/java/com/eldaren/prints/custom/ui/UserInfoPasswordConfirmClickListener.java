package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.EditText;


/**
 * Binds one EditText at creation and hands that same field, then the clicked view, to
 * onPasswordConfirm on every click.
 */
final class UserInfoPasswordConfirmClickListener implements View.OnClickListener {
    private final UserInfoActivity activity;
    private final EditText editText;

    private UserInfoPasswordConfirmClickListener(UserInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static View.OnClickListener create(UserInfoActivity activity, EditText editText) {
        return new UserInfoPasswordConfirmClickListener(activity, editText);
    }

    @Override
    public void onClick(View view) {
        activity.onPasswordConfirm(editText, view);
    }
}
