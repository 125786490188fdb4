/*
 * Shows one contact passed in through the launching intent, lets the user pick a new level for it
 * or delete it, and sends each change to the server. onCreate reads the UserModel extra, draws it
 * at once and asks the server for fresh details. Every reply comes back through onSuccess and is
 * told apart by the tag string given to its request: "get_info", "set_contact_level" or
 * "delete_contact". The level picker is a ChooseActivity started for result with request code 1.
 * Its answer waits in selectedLevel until Save is pressed. Deleting first goes through a confirm
 * dialog built with the contact's uid.
 */
package com.eldaren.prints.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class EditContactActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    /**
     * Contact being edited. It starts as the intent extra and is replaced by the parsed "get_info"
     * reply; Save reads its uid and level from here.
     */
    private UserModel user;
    private ImageView avatarIv;
    private TextView nameTv;
    private TextView companyNameTv;
    private TextView levelNameTv;
    /**
     * Created on the first delete tap and reused after that; deleteContact dismisses it before
     * sending the request.
     */
    private ConfirmDialog deleteDialog;
    /**
     * Level picked in ChooseActivity. It stays null until a result comes back, and Save sends
     * nothing while it is null.
     */
    private LevelModel selectedLevel;

    /**
     * Binds the title bar and row click handlers and finds the views that showUser writes to, so
     * it must run before showUser.
     */
    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(EditContactActivity.this);
        setPrintsTitle(R.string.text_edit_contact_info_title);
        setNextButton_Button(R.string.text_save, this);
        avatarIv = (ImageView) findViewById(R.id.user_icon_iv);
        nameTv = (TextView) findViewById(R.id.user_name_tv);
        levelNameTv = (TextView) findViewById(R.id.user_level_name_tv);
        companyNameTv = (TextView) findViewById(R.id.user_company_name_tv);
        findViewById(R.id.user_level_layout).setOnClickListener(this);
        ImageLoader.getInstance().loadCircleImage(null, avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        findViewById(R.id.delete_contact_btn).setOnClickListener(EditContactActivity.this);
    }

    /**
     * Closes the confirm dialog, then asks the server to delete contact uid; the reply arrives in
     * onSuccess under the "delete_contact" tag. A failing dismiss only prints a trace, and the
     * request is still sent.
     */
    final void deleteContact(int uid, View view) {
        try {
            deleteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest.requestDeleteContact(this, uid, this, "delete_contact");
    }

    /**
     * Fills the avatar, name, company and level rows, showing each null or empty text as an empty
     * string; a null user leaves the rows as they are. It is called first with the intent copy and
     * again with the server copy, so the second call overwrites the first.
     */
    private void showUser(UserModel user) {
        if (user != null) {
            String av = user.getAv();
            ImageLoader.getInstance().loadCircleImage(av, avatarIv, R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
            String name = user.getName();
            name = TextUtils.isEmpty(name) ? "" : name;
            nameTv.setText(name);
            String companyName = user.getCompanyname();
            companyName = TextUtils.isEmpty(companyName) ? "" : companyName;
            companyNameTv.setText(companyName);
            String levelName = user.getLevelname();
            levelName = TextUtils.isEmpty(levelName) ? "" : levelName;
            levelNameTv.setText(levelName);
        }
    }

    /**
     * Creates the dialog once, but on each call resets its title, message and confirm listener
     * with the current uid, so the listener matches the contact shown.
     */
    private void showDeleteDialog(UserModel user) {
        if (user != null) {
            final int uid = user.getUid();
            /* delete contact */
            if (deleteDialog == null) deleteDialog = ConfirmDialog.create((Context) this);
            deleteDialog.setTitleRes(R.string.text_edit_contact_info_delete_dialog_title).setMessage(R.string.
                    text_edit_contact_info_delete_dialog_msg)
                    .setOnConfirmListener(EditContactClickListener.create(EditContactActivity.this, uid));
            deleteDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the level picker, is handled; a cancelled picker leaves
        // selectedLevel and the level row unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        selectedLevel = (LevelModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                        // The row shows the picked level at once, but the server only hears of it
                        // when Save is pressed.
                        levelNameTv.setText(selectedLevel.getTitle());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_level_layout:
                /* 设置用户权限 */
                Intent intent = new Intent(EditContactActivity.this, ChooseActivity.class);
                // The picker is opened with extra_type 1, and request code 1 is what
                // onActivityResult matches.
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.next_step_layout:
                if (selectedLevel == null) {
                    ToastUtils.showToastRes(R.string.text_user_id);
                    return;
                }
                int oldLvl = user.getLevel();
                int newLvl = selectedLevel.getLvl();
                // Picking the level the contact already has, e.g. old 2 and new 2, does nothing:
                // no dialog, no request, and the screen stays open.
                if (oldLvl != newLvl) {
                    // This waiting dialog is closed again by onSuccess or onError.
                    showDialog(R.string.text_dialog_waiting, false);
                    ApiRequest.requestSetContactLevel(this, user.getUid(), newLvl, this, "set_contact_level");
                }
                break;
            case R.id.delete_contact_btn:
                /* 删除联系人 */
                showDeleteDialog(user);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
        // The contact arrives as a Serializable under extra_user_model; without it the screen
        // shows a toast and closes.
        if (getIntent() != null) user = (UserModel) getIntent().getSerializableExtra("extra_user_model");
        if (user == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            // Asks for the latest info while the intent copy is drawn straight away; the reply
            // replaces user in onSuccess.
            ApiRequest.requestContactInfo(this, user.getUid(), 0, this, "get_info");
            showUser(user);
        }
    }

    @Override
    public void onError() {
        // Only closes the waiting dialog; a failed network call shows no message.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject response, int code, String jsonString, String tag) {
        closeDialog();
        if (code == 0) {
            if ("delete_contact".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_edit_contact_info_delete_success);
                // RESULT_OK tells the caller the contact is gone; a level save finishes without
                // setting a result.
                this.setResult(RESULT_OK);
                this.finish();
            } else if ("set_contact_level".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_edit_contact_info_save_success);
                this.finish();
            } else if ("get_info".equals(tag) && response.has("info")) {
                JSONObject userJson = response.optJSONObject("info");
                user = new Gson().fromJson(userJson.toString(), UserModel.class);
                if (user != null) {
                    showUser(user);
                }
            }
        } else {
            if ("delete_contact".equals(tag)) {
                int strRes;
                // Each of -1 to -4 has its own message, and any other code gets the generic delete
                // failure text.
                switch (code) {
                    case -1: // 参数错误
                        strRes = R.string.text_error_extra_error;
                        break;
                    case -2:
                        strRes = R.string.text_edit_contact_info_delete_failed_can_not_delete_self;
                        break;
                    case -3:
                        strRes = R.string.text_edit_contact_info_delete_failed_no_qual;
                        break;
                    case -4:
                        strRes = R.string.text_edit_contact_info_delete_failed_user_not_exists;
                        break;
                    default:
                        strRes = R.string.text_edit_contact_info_delete_failed;
                        break;
                }
                ToastUtils.showToastRes(strRes);
            } else if ("set_contact_level".equals(tag)) {
                int strRes;
                // Uses the same code mapping as for deletes, but with the save messages.
                switch (code) {
                    case -1: // 参数错误
                        strRes = R.string.text_error_extra_error;
                        break;
                    case -2:
                        strRes = R.string.text_edit_contact_info_save_failed_can_not_set_self;
                        break;
                    case -3:
                        strRes = R.string.text_edit_contact_info_save_failed_no_qual;
                        break;
                    case -4:
                        strRes = R.string.text_edit_contact_info_save_failed_user_not_exists;
                        break;
                    default:
                        strRes = R.string.text_edit_contact_info_save_failed;
                        break;
                }
                ToastUtils.showToastRes(strRes);
            }
        }
    }


}
