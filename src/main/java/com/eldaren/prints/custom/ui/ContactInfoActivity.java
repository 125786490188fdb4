/*
 * Shows one user's contact card, loaded from the server by the id passed in extra_user_id. The
 * request is sent in onResume, so the card reloads each time the screen returns to the front. The
 * reply is parsed into the user field that the click handlers read. From the card the viewer can
 * call the account number, open a chat (hidden when the id is the viewer's own), or open the edit
 * screen when the user can be edited; a confirmed edit closes this screen.
 */
package com.eldaren.prints.custom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.ui.communicate.ChatMsgViewActivity;

import org.json.JSONObject;

/**
 * 联系方式个人信息页
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    // extra
    private int userId;

    // data
    private UserModel user;

    // view
    private NetworkImageView avatarView;
    private TextView nameTextView;
    private TextView idTextView;
    private TextView companyTextView;
    private TextView levelTextView;
    private TextView phoneTextView;
    private LinearLayout phoneLayout;
    private ImageView phoneIcon;
    private Button sendMsgButton;

    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_contact_info_title);
        hideNextButton();
        avatarView = (NetworkImageView) findViewById(R.id.user_icon_niv);
        nameTextView = (TextView) findViewById(R.id.user_name_tv);
        idTextView = (TextView) findViewById(R.id.user_id_tv);
        companyTextView = (TextView) findViewById(R.id.user_company_tv);
        levelTextView = (TextView) findViewById(R.id.user_level_tv);
        phoneTextView = (TextView) findViewById(R.id.user_phone_tv);

        // With a null URL this shows the placeholder avatar until the user data arrives.
        ImageLoader.getInstance().loadCircleImage(null, avatarView,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_machine_avatar, true);
        phoneLayout = (LinearLayout) findViewById(R.id.user_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneIcon = (ImageView) findViewById(R.id.contact_phone_iv);
        phoneIcon.setOnClickListener(this);
        sendMsgButton = (Button) findViewById(R.id.send_msg_btn);
        sendMsgButton.setOnClickListener(this);
    }

    private void showUserInfo(UserModel user) {
        // A null user leaves both the screen and the user field unchanged, so the call, chat and
        // edit handlers do nothing.
        if (user != null) {
            this.user = user;

            String avatar = user.getAv();
            ImageLoader.getInstance().loadCircleImage(avatar, avatarView,
                    R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);

            String name = user.getName();
            // A missing name, company or level is shown as blank text rather than as the word
            // null.
            name = TextUtils.isEmpty(name) ? "" : name;
            nameTextView.setText(name);

            idTextView.setText(getString(R.string.text_user_id, String.valueOf(user.getUid())));

            String company = user.getCompanyname();
            company = TextUtils.isEmpty(company) ? "" : company;
            companyTextView.setText(company);

            String level = user.getLevelname();
            level = TextUtils.isEmpty(level) ? "" : level;
            levelTextView.setText(level);

            String phone = user.getAccount();
            // Without an account both the phone row and its icon are hidden, because the account
            // is the number the call action dials.
            if (TextUtils.isEmpty(phone)) {
                phoneLayout.setVisibility(View.GONE);
                phoneIcon.setVisibility(View.GONE);
            } else {
                phoneIcon.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneTextView.setText(phone);
            }
            // 可编辑时才显示右上角编辑按钮
            if (user.canEdit()) {
                setNextButton_Button(R.string.text_edit, this);
            } else {
                hideNextButton();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit screen. A confirmed edit closes this card instead of
        // refreshing it.
        if (resultCode == RESULT_OK) {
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
            case R.id.contact_phone_iv:
            case R.id.user_phone_layout:
                if (user != null) {
                    // Dials the account field, which is the same value shown as the phone number.
                    PhoneCallUtils.callPhone(this, user.getAccount());
                }
                break;
            case R.id.send_msg_btn:
                if (user != null) {
                    // The chat screen receives this user as a receive-info model with type 0,
                    // carried under the extra_recv_info bundle key.
                    RecvInfoModel info = new RecvInfoModel();
                    info.setFromId(user.getUid());
                    info.setType(0);
                    info.setName(user.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_recv_info", info);
                    Intent intent = new Intent(this, ChatMsgViewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.next_step_layout:
                if (user != null) {
                    Intent intent = new Intent(this, EditContactActivity.class);
                    intent.putExtra("extra_user_model", user);
                    startActivityForResult(intent, 1);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        initViews();

        if (getIntent() != null) {
            // A missing extra yields -1, which aborts the screen with an error toast.
            userId = getIntent().getIntExtra("extra_user_id", -1);
        }
        if (userId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            // 不能对自己发起会话
            if (AppPrefs.getUid() == userId) {
                sendMsgButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the card after the user returns from
        // the chat or call screens.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestContactInfo(ContactInfoActivity.this,
                this.userId, 0, this, "get_contact_info");
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String what){
        closeDialog();
        // A parse failure is only logged and leaves the placeholders in place. A non-zero code
        // shows its reason (-1 or -2, otherwise a generic message) and closes the screen.
        if (0 == code) {
            try {
                JSONObject jsonObj = jsonObject
                        .getJSONObject("info");
                showUserInfo(new Gson().fromJson(jsonObj.toString(),
                        UserModel.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int failedReason = R.string.text_get_user_info_failed;
            switch (code) {
                case -1:
                    failedReason = R.string.text_error_extra_error;
                    break;
                case -2:
                    failedReason = R.string.text_user_not_exists;
                    break;
            }
            ToastUtils.showToastRes(failedReason);
            finish();
        }
    }

}
