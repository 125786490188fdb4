/*
 * Base for mall screens: on creation it reads an optional request code from the launch intent and
 * registers a receiver for the com.eldaren.prints.custom.REQ_FINISH_ACTION broadcast, which it
 * unregisters in onDestroy. When that broadcast carries resultCode RESULT_OK, the screen finishes
 * itself, so one broadcast can close several open mall screens together.
 */
package com.eldaren.prints.custom.ui.mall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;

public class MallBaseActivity extends BaseActivity {
    public static final String TAG = MallBaseActivity.class.getSimpleName();

    public static String EXTRA_REQUEST_CODE = "extra_request_code";
    public static final int REQUEST_CODE_DETAIL = 258;
    protected int requestCode = 256;
    private IntentFilter finishFilter = new IntentFilter("com.eldaren.prints.custom.REQ_FINISH_ACTION");
    private FinishReceiver finishReceiver;
    private boolean finishOnResult = true;

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if ("com.eldaren.prints.custom.REQ_FINISH_ACTION".equals(action)) {
                // A missing resultCode extra reads as RESULT_CANCELED, so such a broadcast never
                // closes the screen.
                int resultCode = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
                Logger.info(TAG, "onReceive resultCode=" + resultCode);
                // The isFinishing check keeps a screen that is already closing from being finished
                // a second time.
                if (resultCode == Activity.RESULT_OK && finishOnResult && !isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver();
        registerReceiver(finishReceiver, finishFilter);
    }

    /**
     * 注销广播接收器
     */
    private void unregisterFinishReceiver() {
        // Guards against unregistering a receiver that was never created, since unregisterReceiver
        // throws IllegalArgumentException for an unknown receiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The default 256 matches the field initializer, so a missing extra leaves requestCode
            // unchanged.
            this.requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 256);
        }
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
    }
}
