/*
 * Shows the signed-in user's summary screen and sends each menu row to another screen. onCreate
 * binds the views and fills them at once from the stored current user through refreshUserInfo,
 * then asks the server for fresh user info. onSuccess tells replies apart by request tag. After a
 * "get_user_info" reply it redraws from the stored user and, when that user hasAccQual, sends a
 * "get_company_account_cash" request whose total_balance fills the cash line. Both reply paths
 * read the user from DatabaseHelper, not from the response JSON.
 */
package com.eldaren.prints.custom.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.assistance.ServiceAssistantActivity;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.company_account.PowerListActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the response callback for the two tagged requests sent
 * from onCreate and onSuccess.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    public static final String TAG = UserActivity.class.getSimpleName();

    private ImageView avatarIv;
    private TextView nameTv;
    private TextView companyNameTv;
    private TextView userIdTv;
    private TextView inviteTv;
    /**
     * Hidden when the user lacks hasAccQual or the cash reply has no total_balance; made visible
     * only after a balance has been formatted into it.
     */
    private TextView cashTv;
    /**
     * Container whose visibility follows hasAccSetQual; the clickable row inside it is
     * power_layout, which is wired separately in onCreate.
     */
    private LinearLayout powerQualLayout;

    /**
     * Returns without touching any view when no user is stored or the activity is finishing,
     * because it is also called from a network reply that can arrive while the screen is closing.
     */
    private void refreshUserInfo() {
        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (userModel == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        String url = userModel.getAv();

        // The same placeholder is passed for loading and for failure, so an empty or failing
        // avatar url leaves the default avatar showing.
        ImageLoader.getInstance().loadCircleImage(url, avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        nameTv.setText(userModel.getName());
        companyNameTv.setText(userModel.getCompanyname());
        // Guarded so that a failure while formatting the id string is only logged, leaving the old
        // id text and still running the visibility updates below.
        try {
            userIdTv.setText(MyApplication.getInstance().getString(R.string.text_user_id, userModel.getUid()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Visibility is set both ways, so a refresh after the user's qualifications change also
        // hides rows that were shown before.
        if (userModel.hasInviteQual()) {
            inviteTv.setVisibility(View.VISIBLE);
        } else {
            inviteTv.setVisibility(View.GONE);
        }

        if (userModel.hasAccSetQual()) {
            powerQualLayout.setVisibility(View.VISIBLE);
        } else {
            powerQualLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Request code 1 is the settings screen started from menu_settings_layout; a RESULT_OK from it
     * closes this screen too, and any other code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.user_info_layout:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.power_layout:
                startActivity(new Intent(this, PowerListActivity.class));
                break;
            case R.id.service_packages_layout:
                ActivityNavigator.openServicePackages(this, null);
                break;
            case R.id.company_account_layout:
                AnalyticsUtils.onEvent(this, "custom_company_account_setting_view_count");
                ActivityNavigator.openCompanyAccount(this, null);
                break;
            case R.id.pay_helper_layout:
                AnalyticsUtils.onEvent(this, "custom_pay_helper_view_setting_count");
                ActivityNavigator.openPayHelper(this, null);
                break;
            case R.id.menu_machine_list_layout:
                // The casts fix the argument types the call is resolved against, including the
                // type of the null FuncModel.
                ActivityNavigator.openMachineList((Activity) this, (FuncModel) null);
                break;
            case R.id.menu_service_layout:
                startActivity(new Intent(this, ServiceAssistantActivity.class));
                break;
            case R.id.menu_friends_layout:
                // User info is fetched again before a screen is chosen, so the auth value checked
                // below is the one read back after this request; the empty request tag is never
                // compared because this callback serves only this one request.
                ApiRequest.requestUserInfo(this, new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response, int tag, String message, String requestTag) {
                        // Any nonzero tag opens nothing and shows no message.
                        if (tag != 0) {
                            return;
                        }
                        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                        if (userModel == null) {
                            return;
                        }
                        // Auth 0 or 3 opens ReAuthActivity, 1 opens AuthingActivity and 2 opens
                        // contacts with argument 1; any other value does nothing.
                        switch (userModel.getAuth()) {
                            case 0:
                            case 3:
                                startActivity(new Intent(UserActivity.this, ReAuthActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(UserActivity.this, AuthingActivity.class));
                                break;
                            case 2:
                                ActivityNavigator.openContacts(UserActivity.this, 1);
                                break;
                        }
                    }

                    // A network error leaves the tap without any visible effect.
                    @Override
                    public void onError() {
                    }
                }, "");
                break;
            case R.id.menu_settings_layout:
                // Started for result with code 1 so that onActivityResult can close this screen as
                // well.
                startActivityForResult(new Intent(this, SettingsActivity.class), 1);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user);

        setPrintsTitle(R.string.text_action_settings);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
        findViewById(R.id.menu_machine_list_layout).setOnClickListener(this);
        findViewById(R.id.menu_friends_layout).setOnClickListener(this);
        findViewById(R.id.menu_service_layout).setOnClickListener(this);
        findViewById(R.id.menu_settings_layout).setOnClickListener(this);
        findViewById(R.id.power_layout).setOnClickListener(this);
        findViewById(R.id.service_packages_layout).setOnClickListener(this);
        findViewById(R.id.company_account_layout).setOnClickListener(this);
        findViewById(R.id.pay_helper_layout).setOnClickListener(this);
        powerQualLayout = (LinearLayout) findViewById(R.id.power_qual_layout);

        avatarIv = (ImageView) findViewById(R.id.user_icon_iv);
        nameTv = (TextView) findViewById(R.id.user_name_tv);
        companyNameTv = (TextView) findViewById(R.id.user_company_name_tv);
        userIdTv = (TextView) findViewById(R.id.user_id_tv);
        inviteTv = (TextView) findViewById(R.id.invite_prompt_tv);
        cashTv = (TextView) findViewById(R.id.account_cash_tv);

        // Stored data is drawn first so the screen is filled while the request is in flight; the
        // reply redraws it.
        refreshUserInfo();
        ApiRequest.requestUserInfo(this, this, "get_user_info");
    }

    @Override
    public void onSuccess(JSONObject response, int tag, String message, String requestTag) {
        // Tag 0 is the success case; any other tag, for either request, shows the same server
        // error toast.
        if (0 == tag) {
            if ("get_user_info".equals(requestTag)) {
                refreshUserInfo();
                // Read again after the refresh; when no user is stored the cash line is left as it
                // is.
                UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                if (userModel != null) {
                    if (userModel.hasAccQual()) {
                        // The cash request is sent only for users with hasAccQual; for the others
                        // the line is hidden at once, with no request.
                        ApiRequest.requestCompanyAccountCash(this, this, "get_company_account_cash");
                    } else {
                        cashTv.setVisibility(View.GONE);
                    }
                }
            } else if ("get_company_account_cash".equals(requestTag)) {
                // A reply without total_balance hides the line instead of showing zero; a parse
                // failure is only logged and leaves the line unchanged.
                try {
                    if (response.has("total_balance")) {
                        double amount = response.getDouble("total_balance");
                        cashTv.setText(MoneyFormat.formatCashText(this, amount));
                        cashTv.setVisibility(View.VISIBLE);
                    } else {
                        cashTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showToastRes(R.string.text_server_error);
        }
    }

    /**
     * On a network error the screen keeps showing the stored data.
     */
    @Override
    public void onError() {
    }
}
