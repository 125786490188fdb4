/*
 * Lets the user cancel the order given by "extra_order_id", showing its total from
 * "extra_order_total". On open it loads the list of cancel reasons from the server. Tapping a row
 * picks that reason, while the last row reveals a text field for a custom reason. Submitting sends
 * the picked or typed reason with the cancelTask tag. On success the activity returns RESULT_OK
 * with "cancel" set to 1 to its caller and closes.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.ReasonListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.ReasonModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单界面
 *
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback {

	public static final String TAG = CancelOrderActivity.class.getSimpleName();
	
	private TextView totalView;
	private ListView listView;
	private EditText reasonInput;
	private Button cancelButton;
	
	private String orderId;
	/**
	 * Reason picked from the list; it is null when nothing is picked or when the last ("other")
	 * row is picked, and then the typed text is used.
	 */
	private String reason;
	private ReasonListAdapter reasonAdapter;
	/**
	 * Only used for display; it defaults to 0 when the extra is absent.
	 */
	private double orderTotal;
	
	private List<ReasonModel> reasons = new ArrayList<ReasonModel>();
	
	private final String cancelTask = "cancel_mall_order";
	private final String reasonsTask = "cancel_reason";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancel_order);
		Intent intent = getIntent();
		if(intent != null){
			orderId = intent.getStringExtra("extra_order_id");
			orderTotal = intent.getDoubleExtra("extra_order_total", 0);
		}
		// Both null and empty order ids are rejected before any view is set up.
		if(TextUtils.isEmpty(orderId)){
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		}else{
			setPrintsTitle(R.string.text_mall_goods_cancel_order);
			findViewById(R.id.back_layout).setOnClickListener(this);
			listView = (ListView) findViewById(R.id.list);
			listView.setOnItemClickListener(this);
			reasonAdapter = new ReasonListAdapter(this, reasons);
			listView.setAdapter(reasonAdapter);
			listView.setOnItemClickListener(this);
			totalView = (TextView) findViewById(R.id.total_tv);
			// The total is formatted by the money string resource, e.g. 12.5 fills its format with
			// 12.5.
			totalView.setText(getString(R.string.text_mall_money,orderTotal));
			reasonInput = (EditText) findViewById(R.id.other_et);
			cancelButton = (Button) findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(this);
			loadReasons(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 提交取消
	 */
	private void submitCancel() {
		String otherReason = reasonInput.getText().toString();
		// A picked reason wins over typed text. Example: pick "other" (reason null) and type
		// "wrong size", and "wrong size" is sent; with both empty, a toast is shown and nothing is
		// sent.
		String cancelReason = reason;
		if(TextUtils.isEmpty(cancelReason)){
			cancelReason = otherReason;
		}
		if (TextUtils.isEmpty(cancelReason)) {
        	ToastUtils.showToastRes(R.string.text_mall_goods_cancel_order_reason_empty);
        } else {
	        showDialog(R.string.text_dialog_waiting, false);
	        ApiRequest.requestCancelOrder(this, orderId, cancelReason, this, cancelTask);
        }
	}
	
	/**
	 * 获取取消原因列表
	 * @param showDialog 是否显示等待框
	 */
	private void loadReasons(boolean showDialog){
		if(showDialog){
			showDialog(R.string.text_dialog_waiting, false);
		}
		ApiRequest.requestCancelReasons(this, this, reasonsTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			submitCancel();
			break;
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError() {
		closeDialog();
	}

	@Override
	public void onSuccess(JSONObject response, int errorCode, String errorMsg,
			String tag) {
		// Both the reasons request and the cancel request may have opened the dialog, so every
		// reply closes it first.
		closeDialog();
		if(errorCode == 0){
			if(reasonsTask.equals(tag)){
				if(response != null){
					try {
						if(response.has("list")){
							String reasonList = response.get("list").toString();
							Type type = new TypeToken<List<ReasonModel>>() {}.getType();
							Gson gson = new Gson();
							// Replaces the field with the parsed list, so onItemClick reads the
							// same list the adapter shows. If "list" is missing, the old list is
							// kept.
							reasons = gson.fromJson(reasonList, type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					reasonAdapter.setReasons(reasons);
				}
			}else if(cancelTask.equals(tag)){
				ToastUtils.showToastRes(R.string.text_mall_goods_cancel_order_success);	
				// The caller receives RESULT_OK and the extra "cancel" = 1 to learn the order was
				// cancelled.
				Intent intent = new Intent();
				intent.putExtra("cancel", 1);
				setResult(RESULT_OK,intent);
				finish();
			}
		}else{
			// Codes -1, -2 and -3 each map to their own message only for the cancel request; the
			// reasons request shows a message only for -1.
			if(cancelTask.equals(tag)){
				if(errorCode == -1){
					ToastUtils.showToastRes(R.string.text_mall_error1);	
				}else if(errorCode == -2){
					ToastUtils.showToastRes(R.string.text_mall_error5);	
				}else if(errorCode == -3){
					ToastUtils.showToastRes(R.string.text_mall_error2);	
				}else{
					ToastUtils.showToastRes(R.string.text_server_error);	
				}
			}else{
				if(errorCode == -1){
					ToastUtils.showToastRes(R.string.text_mall_error1);	
				}else{
					ToastUtils.showToastRes(R.string.text_server_error);	
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int length = reasons.size();
		reasonAdapter.setSelectedPosition(position);	
		// With 4 reasons, position 3 is the free-text row: any earlier pick is cleared so the
		// typed text is sent. Positions 0 to 2 hide the field and take that model's reason.
		if(length > 0 && position == length - 1){//最后一项填写原因 其他原因
			reason = null;
			reasonInput.setVisibility(View.VISIBLE);
		}else{
			reasonInput.setVisibility(View.GONE);
			ReasonModel reasonModel = reasons.get(position);
			if(reasonModel != null){
				reason = reasonModel.getReason();
			}
		}
	}	
}
