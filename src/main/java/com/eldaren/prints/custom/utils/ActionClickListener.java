/*
 * Adapts a DialogHelper.ConfirmCallback into a View click listener: create wraps the callback, and
 * each click passes it together with the clicked view to DialogHelper.onConfirmClick.
 */
package com.eldaren.prints.custom.utils;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private final DialogHelper.ConfirmCallback callback;

    private ActionClickListener(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    public static View.OnClickListener create(DialogHelper.ConfirmCallback callback) {
        return new ActionClickListener(callback);
    }

    @Override
    public void onClick(View v) {
        DialogHelper.onConfirmClick(callback, v);
    }
}
