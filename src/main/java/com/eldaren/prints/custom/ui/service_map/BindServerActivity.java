/*
 * Lets the user bind a service provider by typing a company, a contact name and a mobile number,
 * or by taking the contact from the address book. The address book button first asks for the
 * contacts permission through RxPermissions. A grant starts a pick intent with request code 1, and
 * onActivityResult reads the chosen contact so handleContact can fill the name and phone fields,
 * opening a bottom dialog when the contact has several mobile numbers. Three text watchers keep
 * the bind button enabled only while every field has non-blank text, and a successful bind
 * response opens the provider list.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.AutoCompleteAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.PrintsPhoneContactModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.PhoneCallUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindServerActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    /**
     * Bottom dialog listing mobile numbers; it is set only when a picked contact has two or more
     * of them.
     */
    private DialogPlus selectDialog;

    private Button bindButton;
    private EditText companyEdit;
    private EditText keymanNameEdit;
    private EditText keymanPhoneEdit;

    /**
     * Dismisses the number dialog, then copies the item's text into the phone field. A failure
     * while dismissing is only printed, so the copy still runs. This also covers selectDialog
     * never having been set. A null item leaves the field unchanged.
     */
    final void onPhoneDialogItemSelected(DialogPlus dialog, Object item, View view, int position) {
        try {
            selectDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (item != null) {
            String phoneNumber = item.toString();
            keymanPhoneEdit.setText(phoneNumber);
        }

    }

    /**
     * Fills the form from a picked contact. It stops with a toast when the model is null, when its
     * flag is -1, or when no number passes PhoneCallUtils.isMobileNumber. Otherwise it replaces
     * the model's phone list with only the mobile numbers. For example, a landline plus one mobile
     * puts that mobile straight into the phone field, while two mobiles open the picker.
     */
    private void handleContact(PrintsPhoneContactModel model) {
        if (model == null) {
            ToastUtils.showToastRes(R.string.text_choose_contact_not_exists);
            return;
        }

        if (-1 == model.getFlag()) {
            ToastUtils.showToastRes(R.string.text_read_contact_permission_error);
            return;
        }
        String name;
        List<String> phoneList = model.getPhoneList();
        if (phoneList == null || phoneList.size() == 0) {
            ToastUtils.showToastRes(R.string.text_no_phone_number);
            return;
        }

        List<String> mobiles = new ArrayList<>();
        for (String phone : phoneList) {
            if (PhoneCallUtils.isMobileNumber(phone)) {
                mobiles.add(phone);
            }
        }

        if (mobiles.size() == 0) {
            ToastUtils.showToastRes(R.string.text_no_phone_number);
            return;
        }

        model.setPhoneList(mobiles);

        name = model.getName();
        // A null or empty name is written as an empty string, so the name field is always
        // overwritten.
        if (TextUtils.isEmpty(name))
            name = "";
        keymanNameEdit.setText(name);
        if (mobiles.size() == 1) {
            keymanPhoneEdit.setText(mobiles.get(0));
        } else {
            // Several mobile numbers: let the user pick one
            AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(this, R.layout.view_selected_user_phone_item);
            autoCompleteAdapter.setItems(mobiles);
            // The dialog is kept in selectDialog so the item handler can dismiss it later.
            this.selectDialog = BottomDialogs.showAdapterDialog(this, R.string.text_select_phone_number, autoCompleteAdapter, BindServerItemClickListener.create(this), false);
            this.selectDialog.show();
        }
    }

    /**
     * Receives the READ_CONTACTS permission result. A grant opens the system contact picker with
     * request code 1, which onActivityResult matches. A refusal shows a dialog built from two
     * string resources and starts no picker.
     */
    final void handleContactPermission(Boolean allowed) {
        if (allowed) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_contact_permission, R.string.text_open_app_permission, null);
        }
    }

    private void initViews() {
        setPrintsTitle(R.string.text_bind_service_provider);
        setNextButton_Button(R.string.text_my_service_provider,null);
        // The title-bar next button is made clickable and routed to onClick, which opens
        // ServerListActivity.
        findViewById(R.id.next_step_btn).setClickable(true);
        findViewById(R.id.next_step_btn).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.open_address_book_btn).setOnClickListener(this);
        bindButton = (Button) findViewById(R.id.bind_my_server_btn);
        bindButton.setOnClickListener(this);

        companyEdit = (EditText) findViewById(R.id.bind_server_company_edit);
        keymanNameEdit = (EditText) findViewById(R.id.bind_keyman_name_edit);
        keymanPhoneEdit = (EditText) findViewById(R.id.bind_keyman_phone_edit);

        // Each watcher acts only in onTextChanged, so typing, pasting and setText calls from
        // handleContact or the bind click all re-run the validity check.
        companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBindButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        keymanNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBindButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        keymanPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBindButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Called after every text change in any of the three fields.
     */
    public void updateBindButton() {
        if (isInputValid()) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }
    /**
     * True only when company, phone and name each have text after trimming; for example, a name of
     * three spaces counts as empty. The phone format is not checked here but at click time.
     */
    public boolean isInputValid() {
        return !companyEdit.getText().toString().trim().equals("") && !keymanPhoneEdit.getText().toString().trim().equals("") && !keymanNameEdit.getText().toString().trim().equals("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the contact pick, is handled; a pick that did not return RESULT_OK
        // does nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // readContact turns the returned contact URI into a model; a null model is
                    // reported by handleContact.
                    PrintsPhoneContactModel phoneContactModel = PhoneCallUtils.readContact(this, data.getData());
                    handleContact(phoneContactModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_address_book_btn:
                // Requests READ_CONTACTS and subscribes the object from
                // BindServerResultAction.create(this) to the Boolean result.
                RxPermissions.getInstance(this).request(new String[]{"android.permission.READ_CONTACTS"}).subscribe(BindServerResultAction.create(this));
                break;
            case R.id.bind_my_server_btn:

                // The button is enabled by any non-blank phone text, so the mobile format is
                // checked here. A failing number shows a non-cancelable alert that only its single
                // button closes, and no request is sent.
                if(!PhoneCallUtils.isMobileNumber(keymanPhoneEdit.getText().toString())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("请输入正确的手机号码").setCancelable(false)
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).create();

                    builder.show();
                }else {
                    // The request is tagged "bind_server" so onSuccess can tell its response
                    // apart. The fields are cleared right after sending, before any reply, and
                    // through the watchers this also disables the bind button.
                    ApiRequest.requestBindServer(this, companyEdit.getText().toString(), keymanNameEdit.getText().toString(), keymanPhoneEdit.getText().toString(), this, "bind_server");
                    keymanNameEdit.setText(null);
                    keymanPhoneEdit.setText(null);
                    companyEdit.setText(null);
                }
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.next_step_btn:
                Intent intent = new Intent(this, ServerListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_server);
        initViews();
    }

    /**
     * Failures of the bind request give the user no feedback here.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(JSONObject response, int what, String msg, String reqTag) {
        // Only a zero what code on the bind_server tag counts as success: it shows a toast and
        // opens the provider list. Any other response is ignored.
        if (what == 0 && "bind_server".equals(reqTag)) {
            Toast.makeText(this,"绑定成功",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ServerListActivity.class);
            startActivity(intent);
        }
    }
}
