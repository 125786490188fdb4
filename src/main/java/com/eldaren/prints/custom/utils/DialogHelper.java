/*
 * Shows a dialog with a single confirm button and keeps the most recent one in a shared static
 * field, so that each new call replaces the previous dialog. showDialogByResId turns string
 * resource ids into text and hands off to showDialog. showDialog closes and drops any dialog still
 * held, builds a new one, sets the title and message only when they are non-empty, and shows it. A
 * confirm click runs the caller's callback and then dismisses that dialog.
 */
package com.eldaren.prints.custom.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

public class DialogHelper {

    /**
     * This field is shared across all callers and contexts, so a showDialog call from any screen
     * closes whichever dialog was shown last.
     */
    private static ConfirmDialog dialog;

    /**
     * 显示一个只带一个确定按钮的Dialog
     * @param context 使用Dialog的上下文对象
     * @param resTitle 弹出框Dialog的Title的资源id
     * @param resMsg 弹出框Dialog的消息资源id
     * @param confirmCallback 点击确认按钮回调
     */
    public static void showDialogByResId(Context context, int resTitle, int resMsg, ConfirmCallback confirmCallback) {
        String title = null, msg = null;

        if (context != null) {
            // An id of zero or less leaves that text null, so showDialog skips setting that part
            // of the dialog.
            if (resTitle > 0) title = context.getString(resTitle);

            if (resMsg > 0) msg = context.getString(resMsg);

            showDialog(context, title, msg, confirmCallback);
        }
    }

    /**
     * 显示一个只带一个确定按钮的Dialog
     * @param context 使用Dialog的上下文对象
     * @param title 弹出框Dialog的Title对象
     * @param msg 弹出框Dialog的消息
     * @param confirmCallback 点击确认按钮回调
     */
    public static void showDialog(Context context, String title, String msg, ConfirmCallback confirmCallback) {
        if (context != null) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    try {
                        // A failed dismiss is only logged, so the replacement dialog is still
                        // created.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dialog = null;
            }

            dialog = ConfirmDialog.create(context, R.layout.dialog_ok_btn_dialog_layout);

            if (!TextUtils.isEmpty(title)) dialog.setTitleText(title);
            if (!TextUtils.isEmpty(msg)) dialog.setMessageText(msg);

            dialog.setConfirmListener(v -> onConfirmClick(confirmCallback, v))
                    .show();
        }
    }

    /**
     * Runs the callback first, then dismisses the dialog the static field held when clicked.
     */
    static void onConfirmClick(ConfirmCallback confirmCallback, View v) {
        // The dialog is captured before the callback runs because the callback may call showDialog
        // and replace the static field; dismissing the field afterwards would close the new dialog
        // instead of the clicked one.
        ConfirmDialog clicked = dialog;
        if (confirmCallback != null) confirmCallback.onConfirm();
        try {
            clicked.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ConfirmCallback {

        void onConfirm();

    }

}
