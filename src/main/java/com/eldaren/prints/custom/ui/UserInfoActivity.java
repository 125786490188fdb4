/*
 * Shows and edits the current user's profile: avatar, name, company, level and auth state. The
 * views are filled from the stored user in onCreate and fetched again behind a waiting dialog on
 * each onResume. Every server reply goes through onSuccess, which branches on the tags
 * "get_user_info", "update_user_info" and "quite_company". An avatar change passes from the
 * permission request to image selection, cropping, upload and then an update request, each step
 * handing on through onActivityResult or a callback. Leaving the company runs a bottom sheet, a
 * confirm dialog and a password dialog, in that order, before the quit request.
 */
package com.eldaren.prints.custom.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.ImageLoader;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the replies to every request it sends; the userModel field is the
 * working copy of the stored user.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private ImageView avatarIv;
    private TextView companyNameTv;
    private TextView nameTv;
    private TextView levelNameTv;
    private TextView authStateTv;

    /**
     * Set in onCreate and replaced after each successful get_user_info reply; setAv and setName
     * change it in place before its values are sent to the server.
     */
    private UserModel userModel;

    /**
     * Both dialogs are created on first use and then reused, so their title, handler and content
     * are set again on each show.
     */
    private ConfirmDialog quitDialog;
    private ConfirmDialog pwdDialog;

    /**
     * The waiting dialog is closed in both onSuccess and onError, so each request sent after it
     * must report back to this activity.
     */
    private void requestUserInfo() {
        showDialog(getString(R.string.text_dialog_waiting), false);
        ApiRequest.requestUserInfo(this, this, "get_user_info");
    }

    /**
     * Second step of the quit flow. The dismiss is guarded so that a failure there still leads on
     * to the password dialog.
     */
    void onQuitConfirm(View view) {
        try {
            quitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showPasswordDialog();
    }

    /**
     * The password is sent exactly as typed, empty included; the reply comes back under
     * "quite_company".
     */
    void onPasswordConfirm(EditText pwdEt, View view) {
        try {
            pwdDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pwd = pwdEt.getText().toString();
        ApiRequest.requestQuitCompany(this, pwd, this, "quite_company");

    }

    /**
     * First step of the quit flow: OK moves on to the confirm dialog, cancel only closes the
     * sheet, and any other view is ignored.
     */
    void onCompanyDialogClick(DialogPlus dialog, View view) {
        if (view.getId() == R.id.plus_dialog_ok_tv) {
            dialog.dismiss();
            showQuitConfirmDialog();
        } else if (view.getId() == R.id.plus_dialog_cancel_tv) {
            dialog.dismiss();
        }
    }

    /**
     * Null text fields are shown as empty strings; the auth state text comes from a string
     * resource id chosen by the model.
     */
    private void showUserInfo(UserModel model) {
        if (model == null) {
            return;
        }
        ImageLoader.getInstance().loadCircleImage(model.getAv(), avatarIv,
                R.mipmap.icon_default_user_avatar, R.mipmap.icon_default_user_avatar, true);
        String companyName = model.getCompanyname();
        companyNameTv.setText(companyName == null ? "" : companyName);
        String name = model.getName();
        nameTv.setText(name == null ? "" : name);
        String levelName = model.getLevelname();
        levelNameTv.setText(levelName == null ? "" : levelName);
        authStateTv.setText(model.getAuthStateStringId());
    }

    /**
     * Receives one combined grant result for storage and camera; on denial a dialog built from the
     * two permission strings is shown instead of the selector.
     */
    void onCameraPermission(Boolean aBoolean) {
        if (aBoolean) {
            ImageUtils.openImageSelector(this, 1, 0);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission,
                    R.string.text_open_app_permission, null);
        }
    }

    /**
     * A null or empty crop path ends the flow here; the upload result arrives in onAvatarUploaded.
     */
    private void uploadAvatar(String pathSave) {
        if (TextUtils.isEmpty(pathSave)) {
            return;
        }
        QiniuUploader.getInstance().uploadFile(pathSave, 1, this::onAvatarUploaded);
    }

    /**
     * The value stored on the model and sent to the server is the "key" field of the upload
     * response; a null response or a missing key ends the flow silently. The update reply returns
     * under "update_user_info", which triggers a fresh fetch.
     */
    final void onAvatarUploaded(String key, ResponseInfo info, JSONObject res) {
        if (res != null) {
            String url = null;
            try {
                url = res.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (url != null) {
                userModel.setAv(url);
                ApiRequest.requestUpdateAvatar(this, url, this, "update_user_info");
            }
        }
    }

    /**
     * The same path is passed as both the old path and the save path; request code 3 brings the
     * saved path back to onActivityResult.
     */
    private void startCropImage(String pathSave, boolean fromPhotoList) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("extra_image_old_path_tag", pathSave);
        intent.putExtra("extra_image_save_path_tag", pathSave);
        intent.putExtra("extra_image_from_photo_list_tag", fromPhotoList);
        intent.putExtra("extra_keeping_aspect_ratio_tag", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Both the avatar image and its enclosing row get the listener: tapping the image opens the
     * viewer, and tapping the rest of the row starts an avatar change.
     */
    private void initViews() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        setPrintsTitle(R.string.text_user_info);
        avatarIv = (ImageView) findViewById(R.id.user_icon_iv);
        companyNameTv = (TextView) findViewById(R.id.user_company_name_tv);
        nameTv = (TextView) findViewById(R.id.user_name_tv);
        levelNameTv = (TextView) findViewById(R.id.user_level_name_tv);
        authStateTv = (TextView) findViewById(R.id.user_company_auth_state_tv);

        findViewById(R.id.user_name_layout).setOnClickListener(this);
        findViewById(R.id.user_company_layout).setOnClickListener(this);
        findViewById(R.id.user_company_auth_layout).setOnClickListener(this);
        findViewById(R.id.user_icon_layout).setOnClickListener(this);
        avatarIv.setOnClickListener(this);
    }

    /**
     * The company name is read from the database rather than from the userModel field; when it is
     * empty the title uses the no-company text.
     */
    private void showQuitCompanyDialog() {
        String companyname = null;
        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (userModel != null) {
            companyname = userModel.getCompanyname();
        }
        if (TextUtils.isEmpty(companyname)) {
            companyname = getString(R.string.text_user_info_quite_title_no_company);
        } else {
            companyname = getString(R.string.text_user_info_quite_title, companyname);
        }

        BottomDialogs.showOkCancelText(this, companyname,
                R.string.text_user_info_quite_ok,
                R.color.color_bottom_dialog_red_color, this::onCompanyDialogClick).show();
    }

    /**
     * The confirm handler is set again on every show because the dialog instance is reused.
     */
    private void showQuitConfirmDialog() {
        if (quitDialog == null) {
            quitDialog = ConfirmDialog.create((Context) this);
        }
        quitDialog.setDialogTitle(R.string.text_user_info_quite_confirm_title)
                .setMessage(R.string.text_user_info_quite_confirm_msg)
                .setOnConfirm(this::onQuitConfirm);
        quitDialog.show();

    }

    /**
     * A new EditText is inflated on each show, so no earlier password text remains, and the lambda
     * captures this field, so confirm reads the one on screen. Focus is requested after show.
     */
    private void showPasswordDialog() {
        if (pwdDialog == null) {
            pwdDialog = ConfirmDialog.create((Context) this);
        }
        EditText editText = (EditText) View.inflate(this, R.layout.view_dialog_edittext, null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdDialog.setCustomView(editText, this);
        pwdDialog.setDialogTitle(R.string.text_user_info_quite_input_pwd_title)
                .setOnConfirm(view -> onPasswordConfirm(editText, view));
        pwdDialog.show();
        editText.requestFocus();
    }

    /**
     * Only RESULT_OK is handled: a select_result list under 4660 leads to cropping, a crop result
     * under 3 leads to the upload, and an edited value under 4 updates the name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4660:
                    if (data != null) {
                        ArrayList<String> dataList = data
                                .getStringArrayListExtra("select_result");
                        // Only the first selected path is used; an empty or missing list is
                        // ignored.
                        if (null != dataList && dataList.size() > 0) {
                            String path = dataList.get(0);
                            startCropImage(path, true);
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        String pathSave = data.getStringExtra("extra_image_save_path_tag");
                        uploadAvatar(pathSave);
                    }
                    break;
                case 4:
                    if (data != null) {
                        // The name is shown and set on the model before the server confirms it;
                        // after a failed update the new name stays visible until the next
                        // user-info fetch replaces it.
                        String value = data.getStringExtra("extra_edit_value");
                        nameTv.setText(value);

                        userModel.setName(value);
                        ApiRequest.requestUpdateUserInfo(this, userModel, this, "update_user_info");
                    }
                    break;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.user_company_layout:
                // The quit flow is offered only when the user belongs to a company, meaning a
                // companyid greater than 0.
                if (userModel.getCompanyid() > 0) {
                    showQuitCompanyDialog();
                }
                break;
            case R.id.user_company_auth_layout:
                // The auth screen opens only for auth values other than 1 and 2.
                if (userModel != null && userModel.getAuth() != 2 && userModel.getAuth() != 1) {
                    startActivity(new Intent(this, AuthingActivity.class));
                }
                break;
            case R.id.user_icon_iv:
                if (userModel != null) {
                    String url = userModel.getAv();
                    // With no avatar url nothing opens; otherwise the viewer receives the avatar's
                    // screen position and size, measured at the moment of the tap.
                    if (!TextUtils.isEmpty(url)) {
                        ArrayList<ImageParamObject> imagePathList = new ArrayList<>();
                        ImageParamObject imageObject = new ImageParamObject();
                        imageObject.setUrl(url);
                        int[] location = new int[2];
                        avatarIv.getLocationOnScreen(location);
                        imageObject.setLeft(location[0]);
                        imageObject.setTop(location[1]);
                        imageObject.setWidth(avatarIv.getWidth());
                        imageObject.setHeight(avatarIv.getHeight());
                        imagePathList.add(imageObject);
                        ActivityNavigator.openImageViewer(this,
                                getString(R.string.text_view_image), imagePathList, 0, true);
                    }
                }
                break;
            case R.id.user_icon_layout:
                RxPermissions.getInstance(this).request(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA").subscribe(this::onCameraPermission);
                break;
            case R.id.user_name_layout:
                String title = getString(R.string.text_name2);
                // The name title is passed for both title arguments; the last argument, 4, is the
                // same value that onActivityResult handles with extra_edit_value.
                ActivityNavigator.openEdit(this, userModel.getName(), 32, title, title, 1, 4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();

        // The stored user is shown at once; the fetch in onResume then refreshes it.
        userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        showUserInfo(userModel);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on each return, including from the crop, edit and auth
        // screens, so the shown data is fetched again each time.
        requestUserInfo();
    }

    @Override
    public void onSuccess(JSONObject response, int tag, String message, String requestTag) {
        // The waiting dialog is closed for every reply, before branching on tag and request tag.
        closeDialog();
        if (0 == tag) {
            if ("get_user_info".equals(requestTag)) {
                userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
                showUserInfo(userModel);
            } else if ("update_user_info".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_update_successful);
                // After a successful update the user is fetched again, so the views show the
                // values the server now holds.
                showDialog(getString(R.string.text_dialog_waiting), false);
                ApiRequest.requestUserInfo(this, this, "get_user_info");
            } else if ("quite_company".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_user_info_quite_success);
                // On quit success: reset the tables, clear the login state, restart the push
                // service, open login with CLEAR_TOP, then finish this screen and whatever
                // activity PaymentState.currentActivity holds.
                DatabaseHelper.getInstance().initTables();
                AppPrefs.clearLoginState();
                ApiRequest.startPushService();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                if (PaymentState.currentActivity != null) {
                    PaymentState.currentActivity.finish();
                }
            }
        } else {
            if ("get_user_info".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_get_user_info_failed);
            } else if ("update_user_info".equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_update_failed);
            } else if ("quite_company".equals(requestTag)) {
                int res = R.string.text_user_info_quite_failed;
                // Failure tags -1, -2 and -3 each map to a specific message, and any other tag
                // keeps the generic quit-failed text; for example, tag -3 shows the password
                // error.
                switch (tag) {
                    case -1:
                        res = R.string.text_extra_error;
                        break;
                    case -2:
                        res = R.string.text_user_info_quite_failed_have_work;
                        break;
                    case -3:
                        res = R.string.text_user_info_quite_failed_pwd_error;
                        break;
                }
                ToastUtils.showToastRes(res);
            }
        }
    }
}
