/*
 * Collects a phone number and a new password, for registration when the op type extra is 0 or for
 * a password reset when it is 1, then hands both to GetCodeActivity along with the op type. The
 * next button is enabled only while the phone field matches the same pattern LoginActivity uses;
 * the password is checked for emptiness and length at click time. The phone field is filled from
 * the account extra when one is given, otherwise from the device after READ_SMS is granted. The
 * instance is published in PaymentState.setPwdActivity for its lifetime.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.PhoneNumberHelper;
import com.eldaren.prints.custom.utils.ToastUtils;

import rx.functions.Action1;

/**
 * 设置密码页面
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener{

    private Button nextButton;
    private EditText pwdEdit;
    private EditText phoneEdit;
    private ImageView clearPhoneView;
    private ImageView clearPwdView;
    private String account;
    /**
     * 0 means registration and is also the default when the extra is absent; 1 switches the title
     * and hint to the new-password wording.
     */
    private int opType = 0;
    private PhoneNumberHelper smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        smsHelper = new PhoneNumberHelper(this);
        Intent intent = this.getIntent();
        if (intent != null){
            opType = intent.getIntExtra("extra_op_type", 0);
            account = intent.getStringExtra("account");
        }
        initView();
        // Published so other code can reach this activity; onDestroy clears it so a destroyed
        // instance is not left referenced.
        PaymentState.setPwdActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaymentState.setPwdActivity = null;
    }

    private void initView(){

        setPrintsTitle(R.string.text_register_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next_btn);
        pwdEdit = (EditText)findViewById(R.id.pwd_edittext);
        // HideReturnsTransformationMethod shows the password as plain text instead of masking it.
        pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if (opType == 1){
            setPrintsTitle(R.string.text_set_new_pwd);
            pwdEdit.setHint(R.string.text_set_new_pwd);
        }
        nextButton.setEnabled(false);
        clearPwdView = (ImageView)findViewById(R.id.clear_pwd_imageview);
        clearPhoneView = (ImageView)findViewById(R.id.clear_phone_imageview);
        clearPwdView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String pwd  = s.toString();

                if (pwd.length() > 0){
                    clearPwdView.setVisibility(View.VISIBLE);
                }
                else {
                    clearPwdView.setVisibility(View.GONE);
                }
            }
        });
        phoneEdit = (EditText)findViewById(R.id.phone_edittext);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables next only for a full match: a 1, one of 3, 4, 5, 7 or 8, then nine digits.
            // For example 15912345678 passes and the 10-digit 1591234567 does not. Clearing the
            // field hides its clear icon and disables the button.
            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                if (phone.length() > 0){
                    clearPhoneView.setVisibility(View.VISIBLE);
                    String pattern = "1[34578][0-9]{9}";
                    if (!phone.matches(pattern)){
                        nextButton.setEnabled(false);
                    }
                    else{
                        nextButton.setEnabled(true);
                    }
                }
                else{
                    clearPhoneView.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                }
            }
        });
        // Without an account extra, as when registering, the number is read through smsHelper only
        // if READ_SMS is granted. A denial or an empty result leaves the field blank for typing.
        if (TextUtils.isEmpty(account)){
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(new String[]{Manifest.permission.READ_SMS}).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    Boolean result = (Boolean)o;
                    if (result){
                        account = smsHelper.getPhoneNumber();
                        if (!TextUtils.isEmpty(account)){
                            phoneEdit.setText(account);
                            pwdEdit.requestFocus();
                        }
                    }
                }
            });
        }
        else {
            phoneEdit.setText(account);
            pwdEdit.requestFocus();
        }
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.clear_pwd_imageview:
                pwdEdit.setText("");
                break;
            case R.id.clear_phone_imageview:
                phoneEdit.setText("");
                break;
            case R.id.next_btn:
                String pwd = pwdEdit.getText().toString();
                String phone = phoneEdit.getText().toString();
                // A blank or all-space password is wiped and prompted for. The length test counts
                // raw characters: "a" followed by four spaces is 5 long and is rejected, while any
                // six characters pass.
                if (TextUtils.isEmpty(pwd.trim())){
                    pwdEdit.setText("");
                    ToastUtils.showToastRes(R.string.text_prompt_password);
                }
                else {
                    if (pwd.length() < 6){
                        ToastUtils.showToastRes(R.string.text_error_invalid_password);
                    }
                    else {
                        // The phone is not checked again here because the button is enabled only
                        // for a matching number. Op type, phone and password travel to
                        // GetCodeActivity as extras.
                        Intent intent = new Intent(this, GetCodeActivity.class);
                        intent.putExtra("extra_op_type", opType);
                        intent.putExtra("account", phone);
                        intent.putExtra("pwd", pwd);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
