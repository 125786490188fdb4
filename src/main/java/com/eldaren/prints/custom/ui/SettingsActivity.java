/*
 * Settings screen linking to the about and help web pages, notification settings and a company
 * home page, with logout behind a confirmation dialog. Tapping logout_btn shows a ConfirmDialog
 * with this activity as its OK listener, and the OK tap is handled in onClick as dialog_ok_btn,
 * which dismisses the dialog and calls logout. logout clears the stored login state and calls
 * startPushService. It then opens LoginActivity with CLEAR_TOP, returns RESULT_OK, finishes, and
 * also finishes PaymentState.currentActivity when one is recorded.
 */
package com.eldaren.prints.custom.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.ui.company_home.CompanyHomeActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the first logout tap and reused on later taps.
     */
    private ConfirmDialog logoutDialog;
    public static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * 退出登录
     */
    private void logout() {
        AppPrefs.clearLoginState();
        ApiRequest.startPushService();
        // 回到登录页
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task instead of
        // stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // RESULT_OK tells the activity that opened settings that a logout took place.
        setResult(Activity.RESULT_OK);
        finish();
        // 关闭记录的页面
        if (PaymentState.currentActivity != null) {
            PaymentState.currentActivity.finish();
        }
    }

    /**
     * 先关闭对话框,再退出登录
     */
    private void dismissDialogAndLogout() {
        // A failed dismiss is only logged, so logout still proceeds.
        try {
            logoutDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 登出
        logout();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.item_settings_layout:
                ActivityNavigator.openWebViewSimple(this, UrlConfig.aboutUrl, getString(R.string
                        .text_about_prints), true);
                break;
            case R.id.item_help_layout:
                AnalyticsUtils.onEvent(this, "custom_app_explain_view_count");
                ActivityNavigator.openWebViewSimple(this, UrlConfig.guideUrl, getString(R.string
                        .text_work_manual), true);
                break;
            case R.id.item_notify_setting_layout:
                startActivity(new Intent(this, NotifySettingActivity.class));
                break;
            case R.id.logout_btn1:
                startActivity(new Intent(this, CompanyHomeActivity.class));
                break;
            case R.id.logout_btn:
                if (logoutDialog == null) {
                    logoutDialog = ConfirmDialog.create((Context) this);
                }
                // Registering this activity as the OK listener routes the confirm tap back into
                // onClick under dialog_ok_btn.
                logoutDialog.setMessage(R.string.text_logout_confirm).setOnOkClickListener(this);
                logoutDialog.show();
                break;
            case R.id.dialog_ok_btn:
                dismissDialogAndLogout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setPrintsTitle(R.string.text_settings);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.item_notify_setting_layout).setOnClickListener(this);
        findViewById(R.id.item_help_layout).setOnClickListener(this);
        findViewById(R.id.item_settings_layout).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        TextView appVersion = (TextView) findViewById(R.id.item_about_version_tv);
        // Shows the version name held in MyApplication.versionName.
        appVersion.setText(MyApplication.versionName);


        ((Button) findViewById(R.id.logout_btn1)).setOnClickListener(this);
    }
}
