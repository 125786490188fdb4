/*
 * Drives phone-and-password login: two watched inputs gate the login button, a click sends the
 * login request, and onSuccess turns the reply into stored credentials before a second user info
 * request decides whether to open MainActivity. The account field is shared between the click
 * handler, which records what was submitted, and the callbacks, which persist it; onResume also
 * overwrites it from preferences. Other clicks open SetPwdActivity for registration or a password
 * reset, while back and the back control return to GuideActivity. Layout changes are watched only
 * to record the soft keyboard's height.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener,
        ApiClient.ResponseCallback {

    public static final String TAG = LoginActivity.class.getSimpleName();

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageView clearPhoneView;
    private ImageView clearPwdView;
    private String account;
    /**
     * Minimum drop of the root layout's bottom edge, in pixels, that counts as the keyboard
     * opening; onCreate sets it to a third of the display height.
     */
    private int keyboardThreshold;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        // Example: on a 1920-pixel-tall display the threshold is 640, so only a shrink of more
        // than 640 pixels is read as the keyboard appearing.
        keyboardThreshold = height / 3;
        initView();
    }

    private void initView(){

        setPrintsTitle(R.string.text_login);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.root_layout).addOnLayoutChangeListener(this);
        clearPhoneView = (ImageView)findViewById(R.id.clear_phone_imageview);
        clearPwdView = (ImageView)findViewById(R.id.clear_pwd_imageview);
        clearPhoneView.setOnClickListener(this);
        clearPwdView.setOnClickListener(this);
        accountEdit = (EditText)findViewById(R.id.account_edittext);
        passwordEdit = (EditText)findViewById(R.id.password_edittext);
        // Login stays disabled unless the whole account text matches the pattern: a 1, then one of
        // 3, 4, 5, 7 or 8, then nine more digits, 11 characters in all. For instance 13812345678
        // enables it, while 12812345678 or a 10-digit entry disables it. loginButton is assigned
        // further down, which works because no text change fires before onCreate finishes.
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                if (account.length() > 0){
                    clearPhoneView.setVisibility(View.VISIBLE);
                    String pattern = "1[34578][0-9]{9}";
                    if (!account.matches(pattern)){
                        loginButton.setEnabled(false);
                    }
                    else{
                        loginButton.setEnabled(true);
                    }
                }
                else{
                    clearPhoneView.setVisibility(View.GONE);
                    loginButton.setEnabled(false);
                }
            }
        });

        // Only toggles the password clear icon and never touches the login button, so the password
        // is checked only at click time.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                if (pwd.length() > 0){
                    clearPwdView.setVisibility(View.VISIBLE);
                }
                else{
                    clearPwdView.setVisibility(View.GONE);
                }
            }
        });
        loginButton = (Button)findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        // Starts disabled so login waits until the account watcher sees a matching number, for
        // example when onResume fills in the saved account.
        loginButton.setEnabled(false);
        findViewById(R.id.forget_pwd).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing GuideActivity in the task is brought forward
        // and the activities above it are closed; finish removes this screen either way.
        Intent intent = new Intent(this, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_phone_imageview:
                accountEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.clear_pwd_imageview:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.login_btn:
                String account = accountEdit.getText().toString();
                String pws = passwordEdit.getText().toString();

                // A password of only spaces is refused here. The account needs no check because
                // the button can only be clicked once the account watcher has enabled it.
                if (TextUtils.isEmpty(pws.trim())){
                    ToastUtils.showToastRes(R.string.text_prompt_password);
                    return;
                }

                showDialog(getString(R.string.text_dialog_waiting), false);
                // Keeps the submitted account so onSuccess can save it to preferences and to the
                // local user record after the server replies.
                this.account = account;
                // onSuccess matches the tag_login tag to recognise this reply. The waiting dialog
                // shown above is closed by onError, by the error branches of onSuccess and by the
                // user info callback.
                ApiRequest.requestLogin(this, account, pws, this, "tag_login");
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(this, SetPwdActivity.class);
                // Op type 1 asks SetPwdActivity for a password reset and passes the saved account
                // so its phone field is prefilled. Op type 0 below starts registration without an
                // account, which makes that screen try to read the phone number itself.
                intent.putExtra("extra_op_type", 1);
                intent.putExtra("account", AppPrefs.getAccount());
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, SetPwdActivity.class);
                intent.putExtra("extra_op_type", 0);
                startActivity(intent);
                break;
            case R.id.back_layout:
                intent = new Intent(this, GuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int errno, String err, String reqTag) {

        if (errno == 0) {
            if ("tag_login".equals(reqTag)) {
                JSONObject head = null;
                try {
                    head = jsonObject.getJSONObject("head");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (head != null) {
                    try {
                        jsonObject.getInt("hasinfo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Zero and null mark values not found. If reading uid fails, the sid read is
                    // skipped and token stays null, so the check below rejects the reply.
                    int uid = 0;
                    String token = null;

                    try {
                        uid = head.getInt("uid");
                        token = head.getString("sid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (uid != 0 && !TextUtils.isEmpty(token)) {
                        // Credentials are stored and the push service started before the user info
                        // request, so they are already saved even if that request fails and the
                        // user stays on this screen.
                        AppPrefs.saveUid(uid);
                        AppPrefs.saveToken(token);
                        AppPrefs.saveAccount(account);
                        ActivityNavigator.startPushService((Context) this);
                        UserModel userModel = new UserModel();
                        userModel.setUid(uid);
                        userModel.setAccount(account);
                        DatabaseHelper.getInstance().getMessageTable().saveUser(userModel);
                        // Only a zero errno from get_user_info leads on: it requests news, opens
                        // MainActivity, finishes the GuideActivity held in PaymentState if one is
                        // set, and finishes this screen. A non-zero errno shows the server's
                        // message, or a default text when that message is empty.
                        ApiRequest.requestUserInfo(this, new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject, int errno, String err, String reqTag) {
                                closeDialog();
                                if (errno == 0) {
                                    ApiRequest.requestNews(LoginActivity.this);
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    if (PaymentState.guideActivity != null){
                                        PaymentState.guideActivity.finish();
                                    }
                                    finish();
                                } else {
                                    if (TextUtils.isEmpty(err))
                                        ToastUtils.showToastRes(R.string.text_error_get_user_info_required);
                                    else
                                        ToastUtils.showToast(err);
                                }
                            }

                            @Override
                            public void onError() {
                                closeDialog();
                            }
                        }, "get_user_info");
                    } else {
                        closeDialog();
                        ToastUtils.showToastRes(R.string.text_server_extra_error);
                    }
                } else {
                    closeDialog();
                    ToastUtils.showToastRes(R.string.text_server_extra_error);
                }
            }
        } else {
            closeDialog();
            // Maps the negative codes to the messages named for them: -1 extra error, -2 user not
            // found, -3 wrong password, -4 empty account or password. Any other non-zero value,
            // e.g. 5, gets the generic server error.
            int resId;
            switch (errno) {
                case -1:
                    resId = R.string.text_error_extra_error;
                    break;
                case -2:
                    resId = R.string.text_error_user_not_exists;
                    break;
                case -3:
                    resId = R.string.text_error_password_error;
                    break;
                case -4:
                    resId = R.string.text_error_account_pws_is_null;
                    break;
                default:
                    resId = R.string.text_error_server_error;
                    break;
            }
            ToastUtils.showToastRes(resId);
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to this screen, replacing account with the saved
        // one. setText fires the account watcher, so a saved number that fits the pattern enables
        // login at once, and focus moves to the password.
        account = AppPrefs.getAccount();
        if (!TextUtils.isEmpty(account)){
            accountEdit.setText(account);
            passwordEdit.requestFocus();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that rises by more than the threshold, e.g. from 1800 to 1000 with a
        // threshold of 640, is taken as the keyboard opening, and the measured keyboard height is
        // saved. If either bottom is zero, the check is skipped.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            int y = ViewUtils.getKeyboardHeight(this);
            AppPrefs.saveKeyboardHeight(y);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
        }
    }
}
