/*
 * Payment-mode screen that reads the amount and page type from its launching intent and titles
 * itself by that page type. It then hands the amount to the PayModeView in its layout, with itself
 * as the payment callback. A waiting dialog shows when payment starts and closes on end or result.
 * A result of 0 sets RESULT_OK and finishes; any other result leaves the screen open.
 */
package com.eldaren.prints.custom.ui.mall.pay_rechange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.ui.BaseActivity;

public class PayModeSelectMergeActivity extends BaseActivity implements
		View.OnClickListener, PayModeView.PayCallback {

	private long payAmount;

	private String pageType;

	private void initViews() {
		if (pageType != null && pageType.equals("pay_recharge")) {
			setPrintsTitle(R.string.text_mall_recharge_title);
		} else {
			setPrintsTitle(R.string.text_mall_recharge_title_pay);
		}
		findViewById(R.id.back_layout).setOnClickListener(this);
		PayModeView with = (PayModeView) findViewById(R.id.pay_view);
		with.setPayParams(this, payAmount, this);
	}

	@Override
	public void onPayStart() {
		showDialog(R.string.text_dialog_waiting, false);
	}

	@Override
	public void onPayResult(int result, int payType, String payMark) {
		closeDialog();
		if (result == 0) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onPayEnd() {
		closeDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymode_selectmerge);
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives an amount of 0, and a missing page type falls back to the pay
			// title in initViews.
			payAmount = intent.getLongExtra("pay_amount", 0);
			pageType = intent.getStringExtra("page_type");
		}
		initViews();
	}// end of onCreate
}
