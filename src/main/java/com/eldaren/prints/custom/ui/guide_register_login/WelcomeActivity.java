/*
 * Shows a splash screen, asks for storage permissions, and three seconds after they are granted
 * chooses between MainActivity and GuideActivity. The choice uses a stored user record plus the
 * token kept in cachedAccount; a logged-in user with network first waits for a user info request,
 * whatever its result. Alongside this, a logged-in user's notification text is fetched and saved
 * before the default notification is shown; otherwise that notification is shown at once.
 * WelcomeHandler carries the delayed step and holds the activity only weakly, and onDestroy drops
 * pending messages.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.SystemInfoUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity implements ApiClient.ResponseCallback {

    private WelcomeHandler handler;
    private String cachedAccount = null;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getUser();
        handler = new WelcomeHandler(this);

        // Holds the saved token, read once here. isLoggedIn later tests this value, not a fresh
        // read.
        cachedAccount = AppPrefs.getToken();

        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onStoragePermissionResult((Boolean)o);
            }
        });

        if (user != null && !TextUtils.isEmpty(cachedAccount)){
            // The reply arrives in onSuccess under the get_notification_info tag.
            ApiRequest.requestCode(this, 0, this, "get_notification_info");
        }
        else {
            NotificationHelper.getInstance().showDefaultNotification();
        }

        Intent intent = this.getIntent();
        if (intent != null && intent.getBooleanExtra(PaymentState.extraFromNotification, false)){
            AnalyticsUtils.onEvent(this, "custom_start_app_from_notification");
        }
    }

    /**
     * A false result ends in a dialog whose confirm button finishes the activity, so navigation is
     * never scheduled.
     */
    final void onStoragePermissionResult(Boolean result) {
        if (result) {
            scheduleNavigation();
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_read_external_storage_permission, R.string.text_open_app_permission, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }

    private void scheduleNavigation() {
        // Message what 0 is the only one WelcomeHandler handles; it runs 3000 ms later unless
        // onDestroy removes it first.
        handler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Re-reads the user from the database on each call, so a record removed after onCreate counts
     * as logged out.
     */
    private boolean isLoggedIn() {
        UserModel user = DatabaseHelper.getInstance().getMessageTable().getUser();
        return user != null && !TextUtils.isEmpty(cachedAccount);
    }

    private void goNext() {
        if (isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, GuideActivity.class));
        }
        finish();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int errno, String err, String reqTag) {
        if (errno == 0) {
            if ("get_notification_info".equals(reqTag)) {
                String title = null;
                String body = null;
                if (jsonObject.has("info")) {
                    try {
                        JSONObject info = jsonObject.getJSONObject("info");
                        if (info != null) {
                            if (info.has("title")) {
                                title = info.getString("title");
                            }

                            if (info.has("body")) {
                                body = info.getString("body");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                AppPrefs.saveNotifyTitle(title);
                AppPrefs.saveNotifyContent(body);
                NotificationHelper.getInstance().showDefaultNotification();
            }
        }
        else {
            if ("get_notification_info".equals(reqTag)){
                NotificationHelper.getInstance().showDefaultNotification();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops a scheduled navigation from starting a screen after
        // this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    static class WelcomeHandler extends Handler {

        /**
         * Weak so a pending delayed message does not keep a destroyed activity in memory; a
         * cleared reference makes handleMessage do nothing.
         */
        private final WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        if (activity.isLoggedIn()){
                            // Without network the user info request is skipped and the user moves
                            // on at once. With network, both callbacks call goNext, which checks
                            // the login state again, so the request only delays navigation.
                            if (!SystemInfoUtils.isNetworkAvailable(activity)){
                                activity.goNext();
                                return;
                            }
                            ApiRequest.requestUserInfo(activity, new ApiClient.ResponseCallback() {
                                @Override
                                public void onSuccess(JSONObject jsonObject, int errno, String err, String reqTag) {
                                    activity.goNext();
                                }

                                @Override
                                public void onError() {
                                    activity.goNext();
                                }
                            }, "get_user_info");
                        }
                        else {
                            // When not logged in, GuideActivity opens directly, the same screen
                            // goNext would choose.
                            activity.startActivity(new Intent(activity, GuideActivity.class));
                            activity.finish();
                        }

                        break;
                }
            }
        }
    }
}
