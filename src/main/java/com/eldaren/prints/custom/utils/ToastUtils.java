/*
 * Shows short toasts through one lazily created Toast on the application context. The Toast is
 * reused, so a new message replaces the text of the one on screen. When
 * PaymentState.currentActivity is set, the work is posted to that activity's UI thread; otherwise
 * it runs on the calling thread.
 */
package com.eldaren.prints.custom.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.common.PaymentState;

public class ToastUtils {
    private static Toast toast;

    public static void showToastRes(int resId) {

        try {
            final String text = MyApplication.getInstance().getResources()
                    .getString(resId);

            showToastWithDuration(text, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            // If the resource lookup throws, the numeric id itself is shown as text.
            showToastWithDuration(String.valueOf(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    private static void showToastWithDuration(final CharSequence text,
            final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // runOnUiThread lets callers on background threads toast while an activity is recorded;
        // without one, the caller must already be on a thread with a Looper.
        if (PaymentState.currentActivity != null) {
            PaymentState.currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast toast = getToast();
                    toast.setText(text);
                    toast.setDuration(duration);
                    toast.show();
                }
            });
        } else {
            Toast toast = getToast();
            toast.setText(text);
            toast.setDuration(duration);
            toast.show();
        }
    }

    private static Toast getToast() {
        if (toast == null) {
            toast = Toast
                    .makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }
}
