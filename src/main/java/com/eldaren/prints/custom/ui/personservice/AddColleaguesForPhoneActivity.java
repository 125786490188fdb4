/*
 * Collects a colleague's name, mobile number and level, then sends an invite after the user
 * confirms. The name and number can be typed, or filled from the system contacts picker (request
 * code 1), which opens only once READ_CONTACTS is granted. The level comes back from
 * ChooseActivity (request code 2) and is kept in selectedLevel. The OK button validates the fields
 * and opens a reusable confirm dialog. Confirming shows a waiting dialog and calls
 * ApiRequest.inviteUser with this activity as callback and the tag invite_user; onSuccess and
 * onError then report the result.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.LevelModel;
import com.eldaren.prints.custom.models.PrintsPhoneContactModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddColleaguesForPhoneActivity extends PersonActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    private static final String tag = AddColleaguesForPhoneActivity.class.getSimpleName();
    private EditText nameEdit, phoneEdit;
    private Button levelButton;
    private ImageView clearNameButton, clearPhoneButton;
    /**
     * Null until a level is picked in ChooseActivity; the OK button refuses to send while it is
     * null.
     */
    private LevelModel selectedLevel;
    /**
     * Bottom sheet shown when a picked contact has more than one mobile number; kept in a field so
     * onPhoneSelected can dismiss it.
     */
    private com.orhanobut.dialogplus.DialogPlus phoneChooserDialog;
    /**
     * Created on the first confirm and reused afterwards; its confirm listener is replaced on each
     * show, so it always sends the latest name, phone and level.
     */
    private ConfirmDialog inviteDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_colleagues_for_phone);
        initTitle(R.string.text_add_colleagues_title);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.choose_contact_btn).setOnClickListener(this);
        levelButton = (Button) findViewById(R.id.choose_level_btn);
        levelButton.setOnClickListener(this);
        clearNameButton = (ImageView) findViewById(R.id.clear_name_imageview);
        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone_imageview);
        clearNameButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.user_name_et);
        phoneEdit = (EditText) findViewById(R.id.user_phone_et);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the field holds text: typing one character makes it
            // visible, and deleting that character hides it again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.GONE);
                }
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Handles results from the two screens this activity starts. Code 1 is the contacts picker:
     * the returned contact URI is read through PhoneCallUtils and passed to handleContactPicked.
     * Code 2 is ChooseActivity: its serialized LevelModel replaces selectedLevel. Results that are
     * not RESULT_OK are ignored in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri result = data.getData();
                    PrintsPhoneContactModel model = PhoneCallUtils.readContact(this, result);
                    handleContactPicked(model);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    selectedLevel = (LevelModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                    // The button label changes only when the chosen level has a title, but
                    // selectedLevel is assigned either way.
                    if (selectedLevel != null && !TextUtils.isEmpty(selectedLevel.getTitle())) {
                        levelButton.setText(selectedLevel.getTitle());
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_contact_btn:
                // Requests READ_CONTACTS at runtime. startContactPicker receives whether it was
                // granted, and either opens the picker or shows a dialog about app permissions.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(new String[]{Manifest.permission.READ_CONTACTS})
                        .subscribe(this::startContactPicker);

                break;
            case R.id.clear_name_imageview:
                nameEdit.setText("");
                nameEdit.requestFocus();
                clearNameButton.setVisibility(View.GONE);
                break;
            case R.id.clear_phone_imageview:
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                clearPhoneButton.setVisibility(View.GONE);
                break;
            case R.id.choose_level_btn:
                Intent intent = new Intent(this, ChooseActivity.class);
                // The chosen level comes back in onActivityResult under request code 2, as a
                // LevelModel stored under ChooseActivity.returnExtraKey.
                intent.putExtra("extra_type", 1);
                startActivityForResult(intent, 2);

                break;
            case R.id.ok_btn:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty name, empty phone, a number PhoneCallUtils does not accept as
                // mobile, then no level chosen.
                String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToastRes(R.string.text_invite_input_user_name);
                    return;
                }
                String phone = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastRes(R.string.text_invite_input_user_phone);
                    return;
                }
                if (!PhoneCallUtils.isMobileNumber(phone)) {
                    ToastUtils.showToastRes(R.string.text_invite_input_right_user_phone);
                    return;
                }
                if (selectedLevel == null) {
                    ToastUtils.showToastRes(R.string.text_invite_select_level);
                    return;
                }
                // Only the numeric level from getLvl is passed on, not the whole model.
                showInviteConfirm(name, phone, selectedLevel.getLvl());
                break;
        }
    }

    /**
     * A failed request only closes the waiting dialog; this method shows no message and leaves the
     * form filled for another try.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * Closes the waiting dialog first for every outcome. Code 0 with the invite_user tag records
     * an analytics event, shows a success toast and closes the screen. Any other code takes its
     * message from the switch, and codes not listed fall back to the generic text. For example,
     * code 5 shows text_invite_send_failed, while code 12 shows text_invite_send_failed_repeat.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, int code, String message, String tag) {
        closeDialog();
        if (code == 0) {
            if ("invite_user".equals(tag)) {
                AnalyticsUtils.onEvent(this, "custom_invite");
                ToastUtils.showToastRes(R.string.text_invite_send_successful);
                finish();
            }
        } else {
            int msgId = R.string.text_invite_send_failed;
            switch (code) {
                case 3:
                    msgId = R.string.text_invite_send_failed_db_error;
                    break;
                case 7:
                    msgId = R.string.text_invite_send_failed_user_not_exists;
                    break;
                case 10:
                    msgId = R.string.text_invite_send_failed_fixing;
                    break;
                case 11:
                    msgId = R.string.text_invite_send_failed_send_sms_failed;
                    break;
                case 12:
                    msgId = R.string.text_invite_send_failed_repeat;
                    break;
                case 13:
                    msgId = R.string.text_invite_send_failed_no_qualification;
                    break;
                case 14:
                    msgId = R.string.text_invite_send_failed_has_company;
                    break;
            }
            ToastUtils.showToastRes(msgId);
            if (!TextUtils.isEmpty(message)) {
            }
        }
    }

    /**
     * 处理联系人选择回调
     *
     * @param model 联系人
     */
    private void handleContactPicked(PrintsPhoneContactModel model) {
        // Rejects the contact in stages, each with a toast. A null model gets the not-exists
        // message, and flag -1 gets the permission-error message. A contact with no numbers, or
        // none that pass the mobile check, gets the no-number message.
        if (model == null) {
            ToastUtils.showToastRes(R.string.text_choose_contact_not_exists);
            return;
        } else if (-1 == model.getFlag()) {
            ToastUtils.showToastRes(R.string.text_read_contact_permission_error);
            return;
        }
        List<String> phoneList = model.getPhoneList();
        if (phoneList == null || phoneList.size() == 0) {
            ToastUtils.showToastRes(R.string.text_no_phone_number);
            return;
        }
        // Keeps only numbers that pass the mobile check. A contact whose numbers all fail ends
        // with the same toast as one with no numbers.
        List<String> tmpPhones = new ArrayList<>();
        for (String tmp : phoneList) {
            if (PhoneCallUtils.isMobileNumber(tmp)) {
                tmpPhones.add(tmp);
            }
        }
        if (tmpPhones.size() == 0) {
            ToastUtils.showToastRes(R.string.text_no_phone_number);
            return;
        }
        // The filtered list is written back into the model before the fields are filled.
        model.setPhoneList(tmpPhones);
        String name = model.getName();
        // A missing name clears the name field instead of leaving earlier text in it.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        nameEdit.setText(name);
        // A single mobile number fills the phone field directly. Two or more open a bottom sheet
        // of choices, and the picked one arrives in onPhoneSelected.
        if (tmpPhones.size() == 1) {
            phoneEdit.setText(tmpPhones.get(0));
        } else {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(this, R.layout.view_selected_user_phone_item);
            adapter.setItems(tmpPhones);
            phoneChooserDialog = BottomDialogs.showAdapterDialog(this, R.string.text_select_phone_number, adapter, this::onPhoneSelected, false);
            phoneChooserDialog.show();
        }
    }

    /**
     * Closes the chooser, then fills the phone field with the chosen item's text. A dismiss
     * failure is only printed, so the selection still applies.
     */
    void onPhoneSelected(com.orhanobut.dialogplus.DialogPlus dialog, Object o, View view, int position) {
        try {
            phoneChooserDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (o != null) {
            String phone = o.toString();
            phoneEdit.setText(phone);
        }
    }

    void startContactPicker(Boolean isAllow) {
        if (isAllow) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_contact_permission, R.string.text_open_app_permission, null);
        }
    }

    private void showInviteConfirm(String name, String phone, int level) {
        if (inviteDialog == null) {
            inviteDialog = ConfirmDialog.create((Context) this);
        }
        inviteDialog.setTitleRes(R.string.text_invite_confirm_title)
                .setMessageRes(R.string.text_invite_confirm_msg);
        inviteDialog.setOnConfirmListener(view -> sendInvite(name, phone, level, view));
        inviteDialog.show();
    }

    /**
     * Dismisses the confirm dialog, shows the waiting dialog and starts the request. The outcome
     * arrives in onSuccess or onError, tagged invite_user.
     */
    void sendInvite(String name, String phone, int level, View view) {
        try {
            inviteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.inviteUser(AddColleaguesForPhoneActivity.this, name, phone, level, AddColleaguesForPhoneActivity.this, "invite_user");
    }

}
