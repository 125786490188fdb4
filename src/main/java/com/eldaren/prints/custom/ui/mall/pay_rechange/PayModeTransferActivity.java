/*
 * Shows company bank-transfer details fetched from the server and opens a customer-service chat on
 * request. onCreate binds the views in registerFinishReceiver, then onLoadMore requests the
 * prepayment detail, and onSuccess fills the company, account, bank and account-name fields from
 * its detail JSON. The next-step button requests a service assistant, and a successful reply opens
 * a chat with the returned group id. Failure codes for that request show a toast, while a failed
 * detail request shows nothing beyond closing the dialog.
 */
package com.eldaren.prints.custom.ui.mall.pay_rechange;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.recharge.PayModeModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.mall.MallBaseActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeTransferActivity extends MallBaseActivity implements
		View.OnClickListener, ApiClient.ResponseCallback {
	private TextView companyName, transferAccount, bankName, accountName;
	/**
	 * Holds the last group id returned. It stays at its previous value, initially 0, when a reply
	 * has no group_id.
	 */
	private int groupId;

	/**
	 * Only sets the title, binds the text views and registers the click listeners. It must run
	 * before any reply reaches onSuccess, which writes to these views.
	 */
	private void registerFinishReceiver() {
		setPrintsTitle(R.string.text_mall_recharge_info_title);
		companyName = (TextView) findViewById(R.id.id_tv_company_name);// 对公转账公司名称
		findViewById(R.id.back_layout).setOnClickListener(this);
		transferAccount = (TextView) findViewById(R.id.tv_paper_credit_title_zhuanshu);
		bankName = (TextView) findViewById(R.id.tv_paper_credit_title_kaihu);
		accountName = (TextView) findViewById(R.id.tv_paper_credit_title_name);
		findViewById(R.id.base_next_step_btn).setOnClickListener(this);
	}

	/**
	 * Shows the waiting dialog, which onSuccess or onError closes, and tags the request so
	 * onSuccess can match the reply.
	 */
	private void onLoadMore() {
		showDialog(R.string.text_dialog_waiting, false);
		ApiRequest.requestPrepaymentDetail(PayModeTransferActivity.this, this,
				"get_prepayment_detail");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.base_next_step_btn:// 链接 "在线客服"
			ApiRequest.requestServiceAssistant(this, 0, 0, 0, "", this,
					"get_service_assistant");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode_transfer);
		registerFinishReceiver();
		onLoadMore();

	}

	@Override
	public void onError() {
		closeDialog();
	}

	@Override
	public void onSuccess(JSONObject obj, int requestCode, String message,
			String reqCode) {
		closeDialog();
		if (requestCode == 0) {
			if ("get_prepayment_detail".equals(reqCode)) {
				if (obj.has("detail")) {
					try {
						// Any exception while reading or parsing the detail is caught, and the
						// fields keep their earlier text.
						String recharge = obj.getString("detail");
						PayModeModel charge = new Gson().fromJson(recharge,
								PayModeModel.class);
						companyName.setText(charge.getFname());
						// The account is passed to MoneyFormat.spaceEvery with 4 before it is
						// displayed.
						transferAccount.setText(MoneyFormat.spaceEvery(
								charge.getAccount(), 4));
						bankName.setText(charge.getBname());
						accountName.setText(charge.getCname());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if ("get_service_assistant".equals(reqCode)) {
				try {
					if (obj.has("group_id")) {
						groupId = obj.getInt("group_id");
					}
					// The chat opens even when group_id is absent, using groupId's current value
					// for both id arguments.
					ActivityNavigator.openChatByRecvInfoFromContext(this, groupId,
							1, 4, groupId, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			if ("get_service_assistant".equals(reqCode)) {
				// -1 and -2 each get their own message, and every other non-zero code shows the
				// generic server error.
				if (requestCode == -1) {
					ToastUtils.showToastRes(R.string.text_mall_error1);
				} else if (requestCode == -2) {
					ToastUtils.showToastRes(R.string.text_service_no_assistant);
				} else {
					ToastUtils.showToastRes(R.string.text_server_error);
				}
			}
		}
	}
}
