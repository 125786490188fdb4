/*
 * Keeps app-wide mutable state in static fields: counters, activity references, an enabled flag
 * and a pattern keyed on a control character. The payment result is held per thread, so a value
 * stored with setPaymentResult can only be taken on that same thread.
 */
package com.eldaren.prints.custom.common;

import android.app.Activity;

import com.eldaren.prints.custom.models.recharge.PaymentResultModel;
import com.eldaren.prints.custom.ui.guide_register_login.GuideActivity;
import com.eldaren.prints.custom.ui.guide_register_login.SetPwdActivity;

public class PaymentState {
    public static int retryCount = 0;

    public static int failCount = 0;

    public static String separatorMark = "※";
    public static String extraFromNotification = "extra_from_notification";

    public static Activity currentActivity;

    public static SetPwdActivity setPwdActivity;

    public static GuideActivity guideActivity;

    public static boolean enabled = false;

    public static final String controlChar = String.valueOf((char) 0x01);
    public static String controlPattern = "@(.*?)" + controlChar;

    private static final ThreadLocal<PaymentResultModel> paymentResult = new ThreadLocal<>();

    /**
     * Returns the pending result and clears it, so a second call returns null.
     */
    public static PaymentResultModel takePaymentResult() {
        final PaymentResultModel value = paymentResult.get();
        if (value != null) {
            paymentResult.set(null);
        }
        return value;
    }

    public static boolean setPaymentResult(PaymentResultModel model) {
        paymentResult.set(model);
        return true;
    }
}
