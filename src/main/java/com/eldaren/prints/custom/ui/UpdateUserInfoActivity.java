/*
 * Shows the current user's profile from the local message table and lets the user change only the
 * display name. onCreate first binds the cached user, then requests fresh user info. A successful
 * fetch rebinds by reading the table again. Save sends the whole user object with the edited name,
 * and finishes with RESULT_OK on success.
 */
package com.eldaren.prints.custom.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    public static final String TAG = UpdateUserInfoActivity.class.getSimpleName();

    private ImageView headView;
    private TextView accountView;
    private EditText nameEdit;
    private Button companyNameButton;
    private Button levelNameButton;
    private UserModel currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        initViews();
        bindUserInfo();
        // Binding runs before the request, so cached data shows while the fetch is in progress.
        loadUserInfo();
    }

    private void loadUserInfo() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.getUserInfo(this, this, "get_user_info");
    }

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_my_company);
        setNextButton_Button(R.string.text_ok, this);

        headView = (ImageView) findViewById(R.id.user_head_niv);
        accountView = (TextView) findViewById(R.id.user_account_tv);
        nameEdit = (EditText) findViewById(R.id.user_name_et);
        companyNameButton = (Button) findViewById(R.id.user_company_name_btn);
        levelNameButton = (Button) findViewById(R.id.user_level_name_btn);
        companyNameButton.setOnClickListener(this);
        levelNameButton.setOnClickListener(this);
    }

    private void bindUserInfo() {
        // currentUser is re-read on each bind. After a successful fetch, the screen shows what the
        // table holds at that moment.
        currentUser = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (currentUser == null) {
            ToastUtils.showToastRes(R.string.text_user_not_exists);
        } else {
            currentUser.getCompanyid();
            String userName = currentUser.getName();
            // Null or empty fields become "" so that the views are given a real string.
            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }
            String companyName = currentUser.getCompanyname();
            if (TextUtils.isEmpty(companyName)) {
                companyName = "";
            }
            String levelName = currentUser.getLevelname();
            if (TextUtils.isEmpty(levelName)) {
                levelName = "";
            }
            companyNameButton.setText(companyName);
            levelNameButton.setText(levelName);
            //头像
            ImageLoader.getInstance().loadCircleImage(currentUser.getAv(), headView, R.mipmap.icon_default_group,R.mipmap.icon_default_group,true);
            accountView.setText(currentUser.getAccount());
            nameEdit.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                // Without a user there is nothing to save, so the button retries the fetch
                // instead.
                if (currentUser == null) {
                    loadUserInfo();
                } else {
                    String userName = nameEdit.getText().toString();
                    // The trim check rejects names made only of spaces, such as "   ".
                    if (!TextUtils.isEmpty(userName) && !"".equals(userName.trim())) {
                        // The name is set on the cached object before the request. A failed update
                        // leaves this changed name in memory.
                        currentUser.setName(userName);
                        ApiRequest.updateUserInfo(this, currentUser, this, "update_user_info");
                        showDialog(getString(R.string.text_dialog_waiting), false);
                    } else {
                        ToastUtils.showToastRes(R.string.text_input_user_name);
                    }
                }
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject json, int error, String msg, String url) {
        closeDialog();
        if (error == 0) {
            if ("get_user_info".equals(url)) {
                bindUserInfo();
            } else if ("update_user_info".equals(url)) {
                ToastUtils.showToastRes(R.string.text_update_user_info_successful);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if ("get_user_info".equals(url)) {
                ToastUtils.showToastRes(R.string.text_get_user_info_failed);
            } else if ("update_user_info".equals(url)) {
                ToastUtils.showToastRes(R.string.text_update_user_info_failed);
            }
        }
    }
}
