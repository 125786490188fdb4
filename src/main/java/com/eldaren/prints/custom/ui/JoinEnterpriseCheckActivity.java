/*
 * Shows one pending request to join an enterprise and lets the user refuse or accept it. onCreate
 * reads the check id from the intent, builds the views and asks the server for the request details
 * under the tag "get_join_company_info", and onSuccess fills the page through showCheckInfo. The
 * refuse and accept buttons open a shared confirm dialog carrying action 1 or 2. submitCheck sends
 * that action with the same check id under "check_join_info", and the page closes once the server
 * answers with code 0. The waiting dialog opened before each request is closed first in both
 * onSuccess and onError.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinEnterpriseCheckActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    /**
     * Server id of the join request, and the key for every request on this page. -1 means the
     * intent extra was missing.
     */
    private int checkId;

    private TextView companyNameTv;
    private TextView userNameTv;
    private TextView userLevelTv;
    private TextView userPhoneTv;
    private LinearLayout middleLayout;
    private LinearLayout checkedInfoLayout;
    private LinearLayout optLayout;
    private TextView checkStatusInfoTv;
    private TextView checkerNameTv;

    /**
     * Created on the first refuse or accept click and reused afterwards, so only the title and
     * confirm listener change between uses.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Kept from the last loaded details so a tap on the phone number can place the call. Both this
     * and userName stay null until the info request succeeds.
     */
    private String userPhone;
    private String userName;

    private void initViews() {
        setPrintsTitle(R.string.text_join_check_page_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        ImageView companyIconIv = (ImageView) findViewById(R.id.company_icon_iv);
        ImageLoader.getInstance().loadCircleImage(null, companyIconIv, R.mipmap.icon_enterprise, R.mipmap.icon_enterprise, true);

        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        userLevelTv = (TextView) findViewById(R.id.user_level_tv);
        userPhoneTv = (TextView) findViewById(R.id.user_phone_tv);
        userPhoneTv.setOnClickListener(this);

        middleLayout = (LinearLayout) findViewById(R.id.middle_layout);
        checkedInfoLayout = (LinearLayout) findViewById(R.id.checked_info_layout);
        optLayout = (LinearLayout) findViewById(R.id.opt_layout);
        checkStatusInfoTv = (TextView) findViewById(R.id.check_status_info_tv);
        checkerNameTv = (TextView) findViewById(R.id.checker_name_tv);
        findViewById(R.id.refuse_btn).setOnClickListener(this);
        findViewById(R.id.accept_btn).setOnClickListener(this);
    }

    /**
     * Maps the action to the dialog title: 1 gives the refuse title, 2 the accept title, and any
     * other value keeps the generic prompt title. The same action is bound into the confirm
     * listener, so the title shown and the value later sent come from one argument.
     */
    private void showConfirmDialog(int action) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog.create((Context) this);
        }
        int titleRes = R.string.text_prompt;
        switch (action) {
            case 1:
                titleRes = R.string.text_refuse_title;
                break;
            case 2:
                titleRes = R.string.text_accept_title;
                break;
        }
        confirmDialog.setTitle(titleRes).setOnConfirmListener(JoinEnterpriseCheckClickListener.create(this, action)).show();
    }

    /**
     * Posts the confirmed action (1 refuse, 2 accept) with checkId; the view argument is not used
     * here. The dismiss is wrapped so that a dialog which is missing or already detached cannot
     * stop the request.
     */
    final void submitCheck(int action, View v) {
        try {
            confirmDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitingDailog(false);
        // The reply comes back in onSuccess with tag "check_join_info". There, code 0 shows a
        // success toast and finishes the page.
        ApiRequest.requestSpCommunity(this, checkId, action, this, "check_join_info");
    }

    /**
     * Stores name and phone for the call action and shows each null text as empty. It then
     * switches the layout by status. 0 means still pending, so the checked-info block is hidden
     * and the refuse/accept buttons are shown. 1 and 2 hide the buttons and show the refused or
     * agreed text. Other status values change only the texts and leave the layout as inflated.
     */
    private void showCheckInfo(int flag, String companyName, String userName, String userLevel, String phone, String checker) {
        this.userName = userName;
        this.userPhone = phone;
        companyNameTv.setText(companyName == null ? "" : companyName);
        userNameTv.setText(userName == null ? "" : userName);
        userLevelTv.setText(userLevel == null ? "" : userLevel);
        userPhoneTv.setText(phone == null ? "" : phone);
        checkerNameTv.setText(checker == null ? "" : checker);
        switch (flag) {
            case 0:
                middleLayout.setBackgroundResource(R.drawable.bg_invite_middle_bg_white_and_gray);
                checkedInfoLayout.setVisibility(View.GONE);
                optLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                middleLayout.setBackgroundResource(R.drawable.bg_invite_middle_bg_white);
                checkedInfoLayout.setVisibility(View.VISIBLE);
                optLayout.setVisibility(View.GONE);
                checkStatusInfoTv.setText(R.string.text_checked_info_refuse);
                break;
            case 2:
                middleLayout.setBackgroundResource(R.drawable.bg_invite_middle_bg_white);
                checkedInfoLayout.setVisibility(View.VISIBLE);
                optLayout.setVisibility(View.GONE);
                checkStatusInfoTv.setText(R.string.text_checked_info_agree);
                break;
        }
    }

    private void loadCompanyInfo() {
        showWaitingDailog(false);
        ApiRequest.requestGroupFlag(this, checkId, this, "get_join_company_info");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.refuse_btn: {
                showConfirmDialog(1);
            }
            break;
            case R.id.accept_btn: {
                showConfirmDialog(2);
            }
            break;
            case R.id.user_phone_tv:
                // Nothing happens before the details load or when either value is empty, since
                // both fields start null.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPhone)) {
                    PhoneCallUtils.callPhoneWithReport(this, userName, userPhone);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_enterprise_check);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to -1 so a missing extra is caught by the check below.
            checkId = intent.getIntExtra("extra_check_id", -1);
        }
        // Without a valid id no request can be made, so the page reports the bad extra and closes
        // before building any views.
        if (checkId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            loadCompanyInfo();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int responseCode, String msg, String requestTag) {
        closeDialog();
        if (responseCode == 0) {
            if ("get_join_company_info".equals(requestTag)) {
                // A missing or unreadable status stays 0, so the page falls back to the pending
                // layout with both buttons visible. For example, {"status":2,"cname":"X"} shows
                // the agreed text with only the company name filled.
                int status = 0;
                if (result.has("status")) {
                    try {
                        status = result.getInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each remaining field follows the same pattern. It is read only if present, left
                // null on absence or a parse error, and shown as an empty string by showCheckInfo.
                String cname = null;
                if (result.has("cname")) {
                    try {
                        cname = result.getString("cname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String userName = null;
                if (result.has("name")) {
                    try {
                        userName = result.getString("name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String userLevel = null;
                if (result.has("levelname")) {
                    try {
                        userLevel = result.getString("levelname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String phone = null;
                if (result.has("phone")) {
                    try {
                        phone = result.getString("phone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String checker = null;
                if (result.has("checker")) {
                    try {
                        checker = result.getString("checker");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showCheckInfo(status, cname, userName, userLevel, phone, checker);
            } else if ("check_join_info".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_operation_success);
                finish();
            }
        } else {
            // Error codes are mapped per request. For both requests, -1 means a bad parameter and
            // -2 an expired request. -3, the user already belongs to a company, is mapped only for
            // the check submission. Any other code shows a generic server error. For example, a
            // check reply with code -3 shows text_join_user_have_company and leaves the page open.
            int msgId = 0;
            if ("get_join_company_info".equals(requestTag)) {
                switch (responseCode) {
                    case -1:
                        msgId = R.string.text_extra_error;
                        break;
                    case -2:
                        msgId = R.string.text_join_info_expired;
                        break;
                    default:
                        msgId = R.string.text_server_error;
                        break;
                }
            } else if ("check_join_info".equals(requestTag)) {
                switch (responseCode) {
                    case -1:
                        msgId = R.string.text_extra_error;
                        break;
                    case -2:
                        msgId = R.string.text_join_info_expired;
                        break;
                    case -3:
                        msgId = R.string.text_join_user_have_company;
                        break;
                    default:
                        msgId = R.string.text_server_error;
                        break;
                }
            }
            ToastUtils.showToastRes(msgId);
        }
    }
}
