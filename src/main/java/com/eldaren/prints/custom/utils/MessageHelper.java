/*
 * Shows an incoming MessageModel as a five-second snackbar at the top of an activity, and opens
 * the screen that its ext code points to. The snackbar's action listener comes from
 * MessageSnackbarCallback.create with the same activity and message. The three-argument
 * openMessageTarget ignores its data argument and forwards to the two-argument form.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.content.Intent;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.ui.create_order.OrderInfoActivity;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

public class MessageHelper {

    /**
     * 在页面顶部以 snack bar 显示消息
     *
     * @param activity activity
     * @param message  message
     */
    public static void showMessageSnackbar(final Activity activity, MessageModel message) {
        if (activity == null || message == null)
            return;

        int msgIcon = R.mipmap.ic_launcher;
        switch (message.getFrom()) {
            case 12:
                msgIcon = R.mipmap.icon_work_bench;
                break;
        }
        // The action label shows the time of display, formatted by
        // DateTimeUtils.formatMonthDayTime, not a button caption.
        final String duration = DateTimeUtils.formatMonthDayTime(System.currentTimeMillis());
        SnackbarManager.show(Snackbar.with(activity)
                .position(Snackbar.SnackbarPosition.TOP)
                .duration(5 * 1000L)
                .animation(true)
                .actionListener(MessageSnackbarCallback.create(activity, message))
                .text(message.getMsg())
                .actionLabel(duration));
    }

    public static void openMessageTarget(final Activity activity, MessageModel message) {
        // A message without ext opens nothing.
        if (activity == null || message == null || message.getExt() == null)
            return;

        final ExtModel ext = message.getExt();
        Intent intent = null;
        // Only code 43 builds an Intent here, passing the business id under "key_id". Codes 41, 45
        // and 51 hand off to ActivityNavigator, and any other code does nothing.
        switch (ext.getCode()) {
            case 43:
                intent = new Intent(activity, OrderInfoActivity.class);
                intent.putExtra("key_id", ext.getSvr_business_id());
                break;
            case 41:
                ActivityNavigator.openPurchaseSuggest(activity, false, 0, ext.getPart_recommend_id(), false);
                break;
            case 45:
                ActivityNavigator.openBookingOrder(activity, ext.getOrder_num(), false, 0);
                break;
            case 51:
                ActivityNavigator.openOrderDetail(activity, ext.getParent_order_number(), false, 0);
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * The data argument is not used; the call behaves exactly like the two-argument form.
     */
    static void openMessageTarget(Activity activity, MessageModel messageModel, Object data) {
        openMessageTarget(activity, messageModel);
    }

}
