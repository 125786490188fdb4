/*
 * Adds or edits one mall address (a receiver or invoice address) received from the caller and
 * sends it to the server. onCreate reads the AddressModel and the edit flag from the intent and
 * finishes at once if no address came in; otherwise it picks one of four titles and pre-fills the
 * three fields. submitAddress checks the input, writes it into that same model and sends the
 * update request with this activity as callback. onSuccess or onError closes the waiting dialog,
 * and a matching success returns the updated model with RESULT_OK and finishes.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.models.mall.AddressModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 添加/修改地址
 */
public class AddressActivity extends BaseActivity implements
        View.OnClickListener, ApiClient.ResponseCallback {
    public static final String TAG = AddressActivity.class.getSimpleName();

    /**
     * 地址
     */
    private AddressModel address;
    /**
     * 是否为修改已有地址
     */
    private boolean isReceiver = true;

    /**
     * 判断是否是收货地址
     */
    private boolean isReceiverAddress() {
        // Type 0 counts as a receiver address and any other type as an invoice address; address
        // must be non-null, which onCreate ensures before views are set up.
        return address.getType() == 0;
    }

    /**
     * intent extra
     */
    public static String EXTRA_ADDRESS = "extra_address";
    public static String EXTRA_EDIT = "extra_edit";

    // views
    private EditText nameEt;
    private EditText phoneEt;
    private EditText addrEt;
    private Button submitButton;

    private void initViews() {
        // Two flags select one of four titles, e.g. isReceiver false with type 1 shows the invoice
        // "add" title, true with type 0 the receiver "update" title.
        if (isReceiver) {
            if (isReceiverAddress()) {
                setPrintsTitle(R.string.text_mall_goods_update_rec_addr_title);
            } else {
                setPrintsTitle(R.string.text_mall_goods_update_invoice_addr_title);
            }
        } else {
            if (isReceiverAddress()) {
                setPrintsTitle(R.string.text_mall_goods_set_def_add);
            } else {
                setPrintsTitle(R.string.text_mall_goods_invoice_add);
            }
        }
        /** 回退 **/
        findViewById(R.id.back_layout).setOnClickListener(this);
        /** 提交 **/
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.addr_name_et);
        phoneEt = (EditText) findViewById(R.id.addr_phone_et);
        addrEt = (EditText) findViewById(R.id.addr_et);
    }

    private void fillFields() {
        // Empty or null values are skipped so the field keeps its layout default; filled values
        // get the cursor placed after the last character.
        if (!TextUtils.isEmpty(address.getName())) {
            nameEt.setText(address.getName());
            nameEt.setSelection(address.getName().length());
        }
        if (!TextUtils.isEmpty(address.getPhone())) {
            phoneEt.setText(address.getPhone());
            phoneEt.setSelection(address.getPhone().length());
        }
        if (!TextUtils.isEmpty(address.getAddr())) {
            addrEt.setText(address.getAddr());
            addrEt.setSelection(address.getAddr().length());
        }
    }

    /**
     * Tag passed with the request and echoed back to onSuccess, which only acts when the action
     * matches.
     */
    private final String setAddressAction = "set_mall_address";

    /**
     * 提交数据
     */
    private void submitAddress() {
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String addr = addrEt.getText().toString();
        // Checks run in this order and the first failure shows its toast and returns, leaving the
        // model unchanged and sending nothing.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_contacts_empty);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_phone_empty);
            return;
        }
        if (!SystemInfoUtils.isPhoneNumber(phone)) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_phone_error);
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            ToastUtils.showToastRes(R.string.text_mall_goods_update_addr_empty);
            return;
        }
        // The model is changed in place only after every check passes; its type and other fields
        // stay as received in the intent.
        address.setAddr(addr);
        address.setName(name);
        address.setPhone(phone);
        // The dialog stays up until onSuccess or onError closes it.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestMallAddressUpdate(this, address, this,
                setAddressAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:// 确认提交
                submitAddress();
                break;
            case R.id.back_layout: // 回退
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Intent intent = getIntent();
        if (intent != null) {
            address = (AddressModel) intent
                    .getSerializableExtra(EXTRA_ADDRESS);
            // When the extra is absent this defaults to true, so a caller that omits it gets the
            // edit titles.
            isReceiver = intent.getBooleanExtra(EXTRA_EDIT, true);
        }
        // Without an address no views are set up, so no later method dereferences the null model.
        if (address == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            fillFields();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(JSONObject jSONObject, int httpCode,
                          String resultCode, String action) {
        closeDialog();
        // httpCode 0 means the request worked, -1 means not logged in, anything else is a server
        // error; in both error cases the screen stays open for another try.
        if (httpCode == 0) {// 请求正常
            if (setAddressAction.equals(action)) {
                ToastUtils.showToastRes(R.string.text_update_successful);
                Intent data = new Intent();
                // The updated model is returned under the "address" key; the list screen reloads
                // from the server on return rather than reading it.
                data.putExtra("address", address);
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (httpCode == -1) {// 未登录
            ToastUtils.showToastRes(R.string.text_mall_error1);
        } else {// 服务器错误
            ToastUtils.showToastRes(R.string.text_server_error);
        }
    }
}
