/*
 * Shows one flow record of a service package: its name, signed amount, validity, time, order
 * number, sponsor and remaining balance. Both the package id and the record fid must arrive in the
 * intent; if either is missing, the screen closes. Otherwise one request tagged
 * get_service_packages_detail is sent, and its reply fills the fields, taking the record from
 * flow_info and the balance from remain_money.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.mall.GiftsDetailModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicePackagesDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {
	public static final String TAG = ServicePackagesDetailActivity.class.getSimpleName();
	public static String EXTRA_SP_ID = "extra_sp_id";
	public static String EXTRA_FID = "extra_fid";

	private TextView giftsNameTv, giftsMoneyTv, giftsValidityTv, giftsTimeTv,
			giftsOrderIdTv, giftsDealTv, giftsBalanceTv;
	private View giftsNameLayout, giftsMoneyLayout, giftsValidityLayout,
			giftsTimeLayout, giftsOrderIdLayout, giftsDealLayout,
			giftsBalanceLayout, giftsDealLine;

	private GiftsDetailModel detail;
	/**
	 * Taken as text from remain_money; it is empty when the key is absent, since optString
	 * defaults to an empty string.
	 */
	private String remainMoney;
	/**
	 * Marks a missing sp id and is compared in onCreate.
	 */
	private final int initialCode = 0;
	private int spId = 0;
	private int fid;

	/**
	 * Compared with the reply's tag in onSuccess so that only this request's reply fills the
	 * views.
	 */
	private final String requestTag = "get_service_packages_detail";

	private void initViews() {
		setPrintsTitle(R.string.text_company_service_packages_gifts_detail);
		findViewById(R.id.back_layout).setOnClickListener(this);

		giftsNameTv = (TextView) findViewById(R.id.gifts_name_tv);
		giftsMoneyTv = (TextView) findViewById(R.id.gifts_money_tv);
		giftsValidityTv = (TextView) findViewById(R.id.gifts_validity_tv);
		giftsTimeTv = (TextView) findViewById(R.id.gifts_time_tv);
		giftsOrderIdTv = (TextView) findViewById(R.id.gifts_order_id_tv);
		giftsDealTv = (TextView) findViewById(R.id.gifts_deal_tv);
		giftsBalanceTv = (TextView) findViewById(R.id.gifts_balance_tv);

		giftsNameLayout = findViewById(R.id.gifts_name_layout);
		giftsMoneyLayout = findViewById(R.id.gifts_money_layout);
		giftsValidityLayout = findViewById(R.id.gifts_validity_layout);
		giftsTimeLayout = findViewById(R.id.gifts_time_layout);
		giftsOrderIdLayout = findViewById(R.id.gifts_order_id_layout);
		giftsDealLayout = findViewById(R.id.gifts_deal_layout);
		giftsBalanceLayout = findViewById(R.id.gifts_balance_layout);
		giftsDealLine = findViewById(R.id.gifts_deal_line);
	}

	private void requestDetail() {
		showDialog(R.string.text_dialog_waiting, false);
		ApiRequest.getServicePackagesDetail(this, spId, fid, this, requestTag);
	}

	private void fillViews() {
		if (detail != null) {
			giftsNameTv.setText(detail.getName());
			String balance = getString(R.string.text_mall_money1, detail.getMoney());
			// Type 0 is shown as income with a plus sign, and any other type with a minus.
			// Example: money 20 with type 0 gives "+" followed by the money format string filled
			// with 20.
			String money = detail.getType() == 0 ? ("+" + balance)
					: ("-" + balance);
			giftsMoneyTv.setText(money);
			giftsValidityTv.setText(detail.getValid());
			giftsTimeTv.setText(detail.getTs());
			giftsOrderIdTv.setText(detail.getOrder_num());
			giftsBalanceTv.setText(remainMoney);
			// With no sponsor, the sponsor row and its divider are hidden together.
			if (TextUtils.isEmpty(detail.getSponsor())) {
				giftsDealLine.setVisibility(View.GONE);
				giftsDealLayout.setVisibility(View.GONE);
			} else {
				giftsDealLine.setVisibility(View.VISIBLE);
				giftsDealLayout.setVisibility(View.VISIBLE);
				giftsDealTv.setText(detail.getSponsor());
			}
		}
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
		setContentView(R.layout.activity_service_packages_detail);
		// initViews sets a different title afterwards, so this title remains only on the path that
		// finishes the screen.
		setPrintsTitle(R.string.text_company_service_packages_gifts);
		Intent intent = getIntent();
		if (intent != null) {
			spId = intent.getIntExtra(EXTRA_SP_ID, 0);
			fid = intent.getIntExtra(EXTRA_FID, 0);
		}
		// Either id left at 0, including when the intent lacks the extras, stops the screen before
		// any view lookups or requests.
		if (spId == initialCode || fid == 0) {
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		} else {
			initViews();
			requestDetail();
		}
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
	public void onSuccess(JSONObject response, int resultCode, String message,
						  String requestTag) {
		closeDialog();
		if (resultCode == 0) {
			if (this.requestTag.equals(requestTag)) {
				try {
					// Without flow_info, detail keeps its earlier value, so on a first load
					// fillViews leaves every field empty.
					if (response.has("flow_info")) {
						detail = new Gson().fromJson(
								response.get("flow_info").toString(),
								GiftsDetailModel.class);
					}

					remainMoney = response.optString("remain_money");
					fillViews();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Any non-zero result code shows the same generic error text.
			ToastUtils.showToastRes(R.string.text_server_error);
		}
	}
}
