/*
 * Shows whether third-party repair is allowed for one fault and lets the user allow it. The fault
 * id comes from the launching intent, and the current status is fetched at once. A status of 1
 * means agreed: the button switches to its agreed look, and further taps only show a toast.
 * Agreeing goes through a confirm dialog, then a request. When the reply reports 1, the screen
 * returns RESULT_OK and closes.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 允许第三方维修界面
 * 
 */
public class AgreeThirdEngineerActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    /** 故障编号 */
    private int troubleId;
    /**
     * 0 until a reply sets it; only the value 1 changes behaviour.
     */
    private int thirdPartyStatus;//是否启动第三方检查
    /** 同意按钮 */
    private Button agreeButton;
    private ConfirmDialog confirmDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.agree_btn:
                // Once agreed, the confirm dialog is not offered again.
                if (thirdPartyStatus == 1) {
                    ToastUtils.showToastRes(R.string.text_agreed_third_engineer_toast);
                } else {
                    // 显示确认对话框
                    showConfirmDialog();
                }
                break;
            case R.id.third_protocol_tv:
                // Opens the agreement text in a simple web view titled with the protocol string.
                ActivityNavigator
                        .openWebViewSimple(this, UrlConfig.thirdPartyAgreementUrl, getString(
                                R.string.text_agree_third_engineer_protocol_text), false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_third_engineer);

        setPrintsTitle(R.string.text_agree_third_engineer_page_title);
        findViewById(R.id.back_layout).setOnClickListener(this);

        // 是否启用第三方按钮
        agreeButton = (Button) findViewById(R.id.agree_btn);
        agreeButton.setOnClickListener(this);
        // 第三方检测协议
        findViewById(R.id.third_protocol_tv).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // -1 when the extra is absent, which closes the screen below.
            troubleId = intent.getIntExtra("extra_trouble_id", -1);
        }
        if (troubleId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            showDialog(R.string.text_dialog_waiting, false);
            // Fetches the current status; the reply arrives under get_agree_third_engineer.
            ApiRequest.requestGetAgreeThirdEngineer(this, troubleId, this, "get_agree_third_engineer");
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int code, String message, String tag) {
        closeDialog();
        if (code == 0) {
            if ("get_agree_third_engineer".equals(tag)) {
                // Without a thirdparty key the status and button stay unchanged.
                if (response.has("thirdparty")) {
                    try {
                        thirdPartyStatus = response.getInt("thirdparty");
                        updateAgreeButton();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("agree_third_engineer".equals(tag)) {
                if (response.has("thirdparty")) {
                    try {
                        thirdPartyStatus = response.getInt("thirdparty");
                        updateAgreeButton();
                        // Closes only when the server confirms status 1; any other value leaves
                        // the screen open.
                        if(thirdPartyStatus == 1) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** 更新同意按钮的状态和文字 */
    private void updateAgreeButton() {
        // Only status 1 changes the button; no branch restores its original look.
        if (thirdPartyStatus == 1) {
            agreeButton.setText(R.string.text_agree_third_engineer_agreed);
            agreeButton.setBackgroundResource(R.drawable.bg_btn_blue);
            agreeButton.setTextColor(getResources().getColor(R.color.prints_white));
        }
    }

    /** 显示确认对话框 */
    private void showConfirmDialog() {
        // Created once and reused; the message and listener are set again on each show.
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        confirmDialog.setMessage(R.string.text_agreed_third_engineer_confirm).setConfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Dismiss errors are only logged, so the request below is still sent.
                            confirmDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showDialog(R.string.text_dialog_waiting, false);
                        // The reply arrives in onSuccess under agree_third_engineer.
                        ApiRequest.requestAgreeThirdEngineer(AgreeThirdEngineerActivity.this, troubleId, AgreeThirdEngineerActivity.this, "agree_third_engineer");
                    }
                });
        confirmDialog.show();
    }

}
