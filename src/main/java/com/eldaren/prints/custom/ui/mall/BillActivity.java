/*
 * Lets the user edit one text value passed in by the caller under addressExtraKey and send it to
 * the server as the bill title. onCreate requires the extra and closes at once without it;
 * otherwise the field is prefilled with it. The submit button checks the text is not empty, shows
 * a blocking wait dialog and sends the request tagged billTitleTask. The reply lands in onSuccess
 * or onError, which close that dialog; only a successful reply for that tag closes the screen.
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
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 修改发票信息
 *
 */
public class BillActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

	public static final String TAG = BillActivity.class.getSimpleName();
	/**
	 * Intent extra key the caller must fill; a missing value (null) makes onCreate show an error
	 * toast and finish.
	 */
	public static String addressExtraKey = "extra_address";
	
	private EditText billEditText;//发票
	private Button submitButton;
	private String address;
	/**
	 * Tag sent with the request and echoed back to onSuccess, so only this request's reply closes
	 * the screen.
	 */
	private final String billTitleTask = "set_bill_title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		Intent intent = getIntent();
		if(intent != null){
			address = intent.getStringExtra(addressExtraKey);
		}
		// Only null is rejected here; an empty string still opens the editor.
		if(address == null){
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		}else{
			initViews();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		setPrintsTitle(R.string.text_mall_goods_update_invoice_title);
		findViewById(R.id.back_layout).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		billEditText = (EditText) findViewById(R.id.bill_et);
		billEditText.setText(address);
		// Puts the cursor after the prefilled text so typing appends to it.
		billEditText.setSelection(address.length());
	}

	private void submitBill() {
		// Reads the current edited text, not the value the screen started with; this local shadows
		// the field.
		String address = billEditText.getText().toString();
        if (TextUtils.isEmpty(address)) {
        	ToastUtils.showToastRes(R.string.text_mall_goods_update_invoice_empty);
        } else {
	        // Not cancelable; onSuccess and onError both close it, so the user waits for the
	        // reply.
	        showDialog(R.string.text_dialog_waiting, false);
	        ApiRequest.requestBillTitle(this, address, this, billTitleTask);
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitBill();
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject response, int errorCode, String errorMsg, String tag) {
		closeDialog();
		if(errorCode == 0){
			if(billTitleTask.equals(tag)){
				ToastUtils.showToastRes(R.string.text_update_successful);	
				finish();
			}
		}else{
			// Any non-zero code other than -1 gets the generic server error message; the screen
			// stays open so the user can retry.
			if(errorCode == -1){
				ToastUtils.showToastRes(R.string.text_mall_error1);	
			}else{
				ToastUtils.showToastRes(R.string.text_server_error);	
			}
		}
	}

	@Override
	public void onError() {
		// Network failure only dismisses the dialog, with no message, leaving the edited text in
		// place.
		closeDialog();
	}

}
