/*
 * Pays for one gift order from the company account balance. The order id comes from the starting
 * intent. Each onResume fetches the order detail, and that reply starts a second request for the
 * account balance, so the waiting dialog opened for the detail stays up until the balance reply
 * closes it. The balance is compared with the order amount, which either enables paying or offers
 * the pay-mode screen, and a successful payment returns RESULT_OK. All replies go through one
 * onSuccess and are told apart by request tag.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.GiftsModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class GiftsOrderPayActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	/**
	 * Zero means no valid order was passed, and onCreate then finishes the screen.
	 */
	private int orderId;

	/**
	 * Parsed from the detail reply's sp_info and null until then; pay clicks and the balance
	 * comparison skip it while it is null.
	 */
	private GiftsModel giftsModel;

	private TextView orderNameTv;
	private TextView prepayAmountTv;
	private TextView prepayExtraAmountTv;
	private TextView companyAccountUseTv;
	private TextView payAmountTv;
	private LinearLayout balanceLessLayout;
	private Button payBtn;

	private void initViews() {
		setPrintsTitle(R.string.text_pay);
		hideNextButton();
		findViewById(R.id.back_layout).setOnClickListener(this);

		orderNameTv = (TextView) findViewById(R.id.order_name_tv);
		prepayAmountTv = (TextView) findViewById(R.id.prepay_amount_tv);
		companyAccountUseTv = (TextView) findViewById(R.id.company_account_use_tv);
		payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
		prepayExtraAmountTv = (TextView) findViewById(R.id.prepay_extra_amount_tv);
		balanceLessLayout = (LinearLayout) findViewById(R.id.balance_less_layout);
		balanceLessLayout.setOnClickListener(this);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(this);
	}

	private void requestOrderDetail() {
		showDialog(R.string.text_dialog_waiting, false);
		ApiRequest.getGiftsOrderDetail(this, orderId, this, "get_gifts_order_detail");
	}

	/**
	 * The order amount fills both the prepay field and the payable field; the extra amount is
	 * formatted the same way.
	 */
	private void fillOrderInfo() {
		if (giftsModel != null) {
			String name = TextUtils.isEmpty(giftsModel.getName()) ? "" : giftsModel
					.getName();
			orderNameTv.setText(name);

			String amount = MoneyFormat.formatCashText(this, giftsModel.getMoney());
			prepayAmountTv.setText(amount);
			payAmountTv.setText(amount);
			String extraPrepayAmount = MoneyFormat.formatCashText(this,
					giftsModel.getExtra());
			prepayExtraAmountTv.setText(extraPrepayAmount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
				finish();
				break;

			// Pays by the package's sp_id, not by orderId.
			case R.id.pay_btn:
				if (giftsModel != null) {
					showDialog(R.string.text_dialog_waiting, false);
					ApiRequest
							.payGiftsOrder(this, giftsModel.getSp_id(), this, "pay_gifts_order");
				}
				break;

			// Opens the pay-mode screen; because onResume reloads, the balance is fetched again on
			// return.
			case R.id.balance_less_layout:
				startActivity(new Intent(this, PayModeSelectMergeActivity.class));
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gifts_order_pay);

		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getIntExtra("extra_order_id", 0);
		}

		// Also reached when the intent lacks the extra, since getIntExtra falls back to 0.
		// initViews is skipped, so no view fields are set on this path.
		if (orderId == 0) {
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		} else {
			initViews();
		}
	}

	@Override
	public void onError() {
		closeDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to the screen, refreshing both the order and the
		// balance.
		requestOrderDetail();
	}

	@Override
	public void onSuccess(JSONObject response, int resultCode, String message,
						  String requestTag) {
		if (resultCode == 0) {
			if ("get_gifts_order_detail".equals(requestTag)) {
				if (response != null && response.has("sp_info")) {
					giftsModel = new Gson().fromJson(response.optString("sp_info"),
							GiftsModel.class);

					fillOrderInfo();
				}

				// Requested even when sp_info is missing; the dialog opened in requestOrderDetail
				// is closed by this balance reply.
				ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
			} else if ("get_company_account_cash".equals(requestTag)) {
				closeDialog();
				try {
					if (response.has("balance")) {
						double balance = response.getDouble("balance");
						String text = MoneyFormat.formatCashText(this, balance);
						companyAccountUseTv.setText(text);
						// Example: a balance of 50.0 against money of 80.0 shows the low-balance
						// row and disables pay, while 80.0 or more enables it. With no order
						// loaded, the button is enabled.
						if (giftsModel != null && balance < giftsModel.getMoney()) {
							balanceLessLayout.setVisibility(View.VISIBLE);
							payBtn.setEnabled(false);
						} else {
							balanceLessLayout.setVisibility(View.GONE);
							payBtn.setEnabled(true);
						}
					} else {
						companyAccountUseTv.setText(R.string.text_cc_get_cash_failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("pay_gifts_order".equals(requestTag)) {
				// RESULT_OK tells a caller that started this screen for a result that the order
				// was paid.
				ToastUtils.showToastRes(R.string.text_pay_success);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				closeDialog();
			}
		} else {
			closeDialog();

			if ("get_company_account_cash".equals(requestTag)) {
				companyAccountUseTv.setText(R.string.text_cc_get_cash_failed);
			} else if ("pay_gifts_order".equals(requestTag)) {
				// Maps the pay reply's known negative codes to specific messages; any other code
				// keeps the generic server error text.
				int errorRes = R.string.text_server_error;
				switch (resultCode) {
					case -1:
						errorRes = R.string.text_extra_error;
						break;

					case -2:
						errorRes = R.string.text_mall_error10;
						break;

					case -3:
						errorRes = R.string.text_mall_error11;
						break;

					case -4:
						errorRes = R.string.text_order_opt_error_balance_less;
						break;

					default:
						break;
				}
				ToastUtils.showToastRes(errorRes);
			}
		}
	}

}
