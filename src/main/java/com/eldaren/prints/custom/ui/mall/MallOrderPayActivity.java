/*
 * Lets the user pay for one mall order, whose id comes from the launching intent, with the company
 * account balance, a WeChat prepay or Alipay. onCreate loads the order detail. Its success
 * response chains a cash-balance request, and that response selects pay way 0 in the pay view.
 * onPayWayChanged and updatePayButtons then work out the amount due and whether the button is
 * enabled. Every request names a method string, and onSuccess uses that string to decide which
 * step to run next. Alipay runs on a worker thread and reports through the static ResultHandler;
 * the same handler also runs the delayed finish that scheduleResultRefresh posts.
 */
package com.eldaren.prints.custom.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.util.RsaUtil;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.OrdersModel;
import com.eldaren.prints.custom.models.recharge.AlipayResult;
import com.eldaren.prints.custom.models.recharge.PaymentResultModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentAlipayModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentWechatModel;
import com.eldaren.prints.custom.ui.company_account.InputRechargeAmountActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.PrintsPayView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MallOrderPayActivity extends MallBaseActivity implements View.OnClickListener, ApiClient.ResponseCallback,
		PrintsPayView.PayWayChangeListener {
	private final String TAG = MallOrderPayActivity.class.getSimpleName();
	private String orderId;
	private OrdersModel order;
	private TextView orderNameText;
	private TextView prepayAmountText;
	private TextView payAmountText;
	private PrintsPayView payView;
	private LinearLayout balanceLessLayout;
	private LinearLayout havePackagesLayout;
	private Button payButton;
	private TextView packagesAmountText;
	private TextView needPayAmountText;
	private double balance;
	private double packageBalance;
	private ConfirmDialog giveUpDialog;
	/**
	 * Stays -1 until the pay view reports a choice; with -1 a pay click falls into the default
	 * branch and sends nothing.
	 */
	private int payWay = -1;
	/**
	 * Set only when a non-account way is chosen. It is multiplied by 100 and rounded before
	 * sending, so 12.34, which is 1233.9999… after multiplying, still becomes 1234.
	 */
	private double payAmount;
	/**
	 * Static so that scheduleResultRefresh and the static doAlipayPay can reach it without an
	 * instance. Each onCreate with a valid id replaces it.
	 */
	private static ResultHandler resultHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_pay);

		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("extra_order_id");
		}

		// A missing or empty id closes the screen before any handler is made, so the static
		// handler keeps whatever an earlier instance left in it.
		if (TextUtils.isEmpty(orderId)) {
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		} else {
			// Made before any request goes out, so results that arrive later have a handler to
			// post to.
			resultHandler = new ResultHandler(this);
			initViews();
			loadOrderDetail();
		}
	}

	/**
	 * 延迟通知本界面处理支付结果
	 */
	public static void scheduleResultRefresh() {
		// Lets code outside this screen ask it to finish after a payment. The message waits 500
		// ms, then the handler calls finishAfterPay; it does nothing if no instance has ever set
		// the handler.
		if (resultHandler != null) {
			resultHandler.sendEmptyMessageDelayed(ResultHandler.SDK_PAY_REFRESH, 500);
		}
	}

	private void initViews() {
		setPrintsTitle(R.string.text_pay);
		hideNextButton();
		findViewById(R.id.back_layout).setOnClickListener(this);

		orderNameText = (TextView) findViewById(R.id.order_name_tv);
		prepayAmountText = (TextView) findViewById(R.id.prepay_amount_tv);
		payAmountText = (TextView) findViewById(R.id.pay_amount_tv);
		balanceLessLayout = (LinearLayout) findViewById(R.id.balance_less_layout);
		balanceLessLayout.setOnClickListener(this);
		havePackagesLayout = (LinearLayout) findViewById(R.id.have_packages_layout);
		packagesAmountText = (TextView) findViewById(R.id.packages_amount_tv);
		needPayAmountText = (TextView) findViewById(R.id.need_pay_amount_tv);
		payButton = (Button) findViewById(R.id.pay_btn);
		payButton.setOnClickListener(this);
		payView = (PrintsPayView) findViewById(R.id.pay_view);
		payView.setOnPayWayChangeListener(this);
	}

	private void loadOrderDetail() {
		// The non-cancelable dialog stays up through both the detail and the cash requests; the
		// cash response or onError closes it.
		showDialog(R.string.text_dialog_waiting, false);
		ApiRequest.getMallOrderDetail(this, orderId, this, "get_mall_order_detail");
	}

	private void refreshOrderInfo() {
		if (order != null) {
			String orderName = order.getP_order_num();
			// A null order number shows as an empty label instead of the text "null".
			if (TextUtils.isEmpty(orderName)) {
				orderName = "";
			}
			orderNameText.setText(orderName);
			String prepayAmount = MoneyFormat.formatCashText(this, order.getTotal_price());
			prepayAmountText.setText(prepayAmount);
			// Both labels start at the full total; updatePayButtons or onPayWayChanged overwrite
			// the payable one later.
			payAmountText.setText(prepayAmount);
			packageBalance = order.getPackage_balance();
		}
	}

	@Override
	public void onError() {
		// Only hides the dialog. If order is still null, the next back press reloads the detail
		// instead of offering to leave.
		closeDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never closes the screen directly; it always goes through showGiveUpDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showGiveUpDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(JSONObject jsonObject, int code, String msg, String method) {
		// A code of 0 means success, and the method string passed with each request tells which
		// call this response answers.
		if (code == 0) {
			if ("get_mall_order_detail".equals(method)) {
				if (jsonObject != null) {
					order = new Gson().fromJson(jsonObject.toString(), OrdersModel.class);
					refreshOrderInfo();
				}
				// Requested even when the detail body is null, so the pay view is still set up.
				ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
			} else if ("get_company_account_cash".equals(method)) {
				closeDialog();
				try {
					// Without a balance field, a failure text is shown and balance stays at its
					// old value (0 at first), so any amount due counts as a shortfall.
					if (jsonObject.has("balance")) {
						balance = jsonObject.getDouble("balance");
						String balanceStr = MoneyFormat.formatCashText(this, balance);
						payView.setBalance(getString(R.string.text_pay_way_desc_account, balanceStr));
					} else {
						payView.setBalance(getString(R.string.text_cc_get_cash_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Selects way 0, the option that onClick pays through payOrderMall.
				payView.setPayWay(0);
			} else if ("pay_mall_order".equals(method)) {
				closeDialog();
				ToastUtils.showToastRes(R.string.text_pay_success);
				finishAfterPay();
			} else if ("mall_order_prepay_by_wechat".equals(method)) {
				PrepaymentWechatModel wechatModel = new Gson().fromJson(jsonObject.toString(),
						PrepaymentWechatModel.class);
				payWithWechat(wechatModel);
			} else if ("mall_order_prepay_by_alipay".equals(method)) {
				try {
					// The Alipay prepay data arrives as a JSON string under "detail" and is parsed
					// a second time; any parse error shows the server-error toast.
					String detail = jsonObject.getString("detail");
					PrepaymentAlipayModel model = new Gson().fromJson(detail, PrepaymentAlipayModel.class);
					if (model == null) {
						ToastUtils.showToastRes(R.string.text_server_error);
					} else {
						payWithAlipay(this, model.getOrdernum(), buildOrderInfo(model));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToastRes(R.string.text_server_error);
				}
			} else if ("get_alipay_result".equals(method)) {
				try {
					// Status 1 records the success events, status 0 shows the unknown-result
					// toast, and any other status shows nothing. finishAfterPay still runs in
					// every case unless an exception is thrown.
					if (jsonObject.has("status")) {
						int status = jsonObject.getInt("status");
						switch (status) {
						case 0:
							ToastUtils.showToastRes(R.string.pay_result_unknown);
							break;
						case 1:
							AnalyticsUtils.onEvent(this, "custom_recharge_success");
							AnalyticsUtils.onEvent(this, "custom_recharge_success_alipay");
							ToastUtils.showToastRes(R.string.pay_result_success);
							break;
						}
					} else {
						ToastUtils.showToastRes(R.string.pay_result_unknown);
					}
					finishAfterPay();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A successful response with any other method string only closes the dialog.
				closeDialog();
			}
		} else {
			closeDialog();
			if ("get_company_account_cash".equals(method)) {
				// If the cash lookup fails, way 0 is still selected so the screen stays usable,
				// with balance left at 0.
				payView.setPayWay(0);
			} else if ("pay_mall_order".equals(method)) {
				// Codes -1 through -7 each get their own message; every other code falls back to
				// the server-error message.
				int msgId = R.string.text_server_error;
				switch (code) {
				case -1:
					msgId = R.string.text_extra_error;
					break;
				case -2:
					msgId = R.string.text_data_error;
					break;
				case -3:
					msgId = R.string.text_status_error;
					break;
				case -4:
					msgId = R.string.text_order_opt_error_balance_less;
					break;
				case -5:
					msgId = R.string.text_mall_error15;
					break;
				case -6:
					msgId = R.string.text_mall_error16;
					break;
				case -7:
					msgId = R.string.text_error_no_qual;
					break;
				}
				ToastUtils.showToastRes(msgId);
			}
		}
	}

	/**
	 * The package balance is used before the account balance. For example, a total of 100 with
	 * package 30 and balance 50 leaves 70 due; 70 is more than 50, so the recharge row appears and
	 * pay is disabled. With package 120, nothing is due.
	 */
	private void updatePayButtons() {
		if (order != null) {
			double totalPrice = order.getTotal_price();
			double needAmount;
			// 优先使用礼包
			if (packageBalance >= totalPrice) {
				needAmount = 0;
				balanceLessLayout.setVisibility(View.GONE);
				payButton.setEnabled(true);
			} else {
				needAmount = totalPrice - packageBalance;
				if (needAmount > balance) {
					balanceLessLayout.setVisibility(View.VISIBLE);
					payButton.setEnabled(false);
				} else {
					balanceLessLayout.setVisibility(View.GONE);
					payButton.setEnabled(true);
				}
			}
			needAmount = Math.abs(needAmount);
			String needAmountStr = MoneyFormat.formatCashText(this, needAmount);
			needPayAmountText.setText(needAmountStr);
			payAmountText.setText(needAmountStr);
			// Status 3 overrides the enabling above: the button is disabled and its text is
			// replaced.
			if (order.getStatus() == 3) {
				payButton.setText(R.string.text_order_opt_prepayed);
				payButton.setEnabled(false);
			}
		} else {
			// With no order loaded, the recharge row is hidden; a pay click still does nothing,
			// because onClick checks for the order first.
			balanceLessLayout.setVisibility(View.GONE);
			payButton.setEnabled(true);
			if (order != null && order.getStatus() == 3) {
				payButton.setText(R.string.text_order_opt_prepayed);
				payButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onPayWayChanged(int payWay) {
		// Stored so that onClick knows which request to send.
		MallOrderPayActivity.this.payWay = payWay;
		if (payWay == 0) {
			// The package row appears only when there is a positive package balance to offset the
			// total.
			if (packageBalance > 0) {
				havePackagesLayout.setVisibility(View.VISIBLE);
				packagesAmountText.setText(MoneyFormat.formatCashText(this, packageBalance));
			} else {
				havePackagesLayout.setVisibility(View.GONE);
			}
			updatePayButtons();
		} else {
			havePackagesLayout.setVisibility(View.GONE);
			if (order == null) {
				payButton.setEnabled(false);
			} else {
				// WeChat and Alipay are charged the full order total; the package balance is not
				// subtracted on these ways.
				payAmount = order.getTotal_price();
				needPayAmountText.setText(MoneyFormat.formatCashText(this, payAmount));
				payAmountText.setText(MoneyFormat.formatCashText(this, payAmount));
				payButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the recharge screen. The cash balance is fetched again
		// whatever the result code, so cancelling the recharge also refreshes it.
		if (requestCode == 1) {
			ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			showGiveUpDialog();
			break;
		case R.id.balance_less_layout:
			Intent intent = new Intent(this, InputRechargeAmountActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.pay_btn:
			if (order != null) {
				String receiverName = order.getRecv_name();
				String receiverPhone = order.getRecv_phone();
				String receiverAddress = order.getRecv_addr();
				switch (payWay) {
				case 0:
					AnalyticsUtils.onEvent(this, "custom_order_pay_account_click_count");
					showDialog(R.string.text_dialog_waiting, false);
					// Sends the full total in cents as a long (19.99 becomes 1999), not the
					// reduced amount shown after the package offset. No waiting dialog is shown
					// for the two prepay requests below.
					ApiRequest.payOrderMall(this, order.getP_order_num(), Math.round(order.getTotal_price() * 100),
							receiverName, receiverPhone, receiverAddress, this, "pay_mall_order");
					break;
				case 1:
					AnalyticsUtils.onEvent(this, "custom_order_pay_wechat_click_count");
					// The second argument picks the channel: 0 here for WeChat, 1 below for
					// Alipay.
					ApiRequest.prepayMallOrder(this, 0, order.getP_order_num(), (int) Math.round(payAmount * 100), receiverName,
							receiverPhone, receiverAddress, this, "mall_order_prepay_by_wechat");
					break;
				case 2:
					AnalyticsUtils.onEvent(this, "custom_order_pay_alipay_click_count");
					ApiRequest.prepayMallOrder(this, 1, order.getP_order_num(), (int) Math.round(payAmount * 100), receiverName,
							receiverPhone, receiverAddress, this, "mall_order_prepay_by_alipay");
					break;
				default:
					break;
				}
			}
			break;
		}
	}

	private void showGiveUpDialog() {
		// With no order loaded, back only reloads the detail, so the screen cannot be left by back
		// until an order arrives.
		if (order == null) {
			loadOrderDetail();
		} else {
			// One dialog is created and reused. Its title, message and listeners are set again on
			// every show, so the remaining time is always current.
			if (giveUpDialog == null) {
				giveUpDialog = ConfirmDialog.create((Context) this);
			}
			// Seconds are turned into milliseconds for formatDuration, so 90 becomes 90000.
			long remainTime = order.getRemain_sec() * 1000L;
			String msg = getString(R.string.text_give_up_mall_pay_msg, DateTimeUtils.formatDuration(remainTime));
			giveUpDialog.title(R.string.text_give_up_mall_pay_title).message(msg).positiveText(R.string.text_give_up_go_on)
					.negativeText(R.string.text_give_up_give_up).positiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onGoOn(v);
						}
					}).negativeListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onGiveUp(v);
						}
					});
			giveUpDialog.show();
		}
	}

	final void onGoOn(View v) {
		try {
			// The dismiss is wrapped so that a failure only logs a stack trace; in onGiveUp,
			// finish still runs afterwards.
			giveUpDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onGiveUp(View v) {
		try {
			giveUpDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * 微信支付
	 * 
	 */
	private void payWithWechat(PrepaymentWechatModel wxa) {
		if (wxa == null) {
			ToastUtils.showToastRes(R.string.text_server_error);
			return;
		} else {
			// The pending payment record (status 0, type 1) is stored before the WeChat
			// availability check, so it is saved even when WeChat cannot be launched.
			PaymentResultModel paymentResult = new PaymentResultModel();
			paymentResult.setOrdernum(wxa.getOrdernum());
			paymentResult.setPriceInCents(String.valueOf(wxa.getCash()));
			paymentResult.setStatus(0);
			paymentResult.setType(1);
			PaymentState.setPaymentResult(paymentResult);
		}

		IWXAPI api = WXAPIFactory.createWXAPI(this, wxa.getAppid());
		// WeChat must be installed and must also report that it supports the API.
		if (!isWechatAvailable(api)) {
			ToastUtils.showToastRes(R.string.text_not_install_wechat);
			return;
		}

		PayReq req = new PayReq();
		req.appId = wxa.getAppid();
		req.partnerId = wxa.getPartnerid();
		req.prepayId = wxa.getPrepayid();
		req.packageValue = wxa.getPkgstr();
		req.nonceStr = wxa.getNoncestr();
		req.timeStamp = wxa.getTimestamp();
		req.sign = wxa.getSign();
		// The app id is registered before sendReq sends the request.
		api.registerApp(wxa.getAppid());
		api.sendReq(req);
	}

	private static boolean isWechatAvailable(IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * 支付宝支付
	 * 
	 */
	private void payWithAlipay(final Activity context, final String orderNum, String orderInfo) {
		// sign the order info
		String sign = signOrderInfo(orderInfo);
		// If encoding fails, the exception is only logged and the raw signature is used.
		try {
			// URL-encode the signature
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The result has the form orderInfo&sign="…"&sign_type="RSA", with the quoted signature
		// placed between the order fields and the sign type.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				doAlipayPay(context, payInfo, orderNum);
			}
		};

		// PayTask.pay blocks until the user finishes, so it runs on its own thread; the result
		// comes back through the handler.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 用于封装第三方的必须参数
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Each field value is wrapped in double quotes and the fields are joined with &. notify_url is
	 * URL-encoded with the one-argument encode, which uses the platform default charset. The fixed
	 * service, charset and timeout fields follow at the end.
	 */
	public String buildOrderInfo(PrepaymentAlipayModel model) {
		if (model == null) {
			ToastUtils.showToastRes(R.string.text_server_error);
			return null;
		} else {
			String orderInfo = "";
			orderInfo += "partner=" + "\"" + model.getPartner() + "\"";
			orderInfo += "&seller_id=" + "\"" + model.getSeller_id() + "\"";
			orderInfo += "&out_trade_no=" + "\"" + model.getOrdernum() + "\"";
			orderInfo += "&subject=" + "\"" + model.getSubject() + "\"";
			orderInfo += "&body=" + "\"" + model.getBody() + "\"";
			orderInfo += "&total_fee=" + "\"" + model.getTotal_fee() + "\"";
			orderInfo += "&notify_url=" + "\"" + URLEncoder.encode(model.getNotify_url()) + "\"";
			orderInfo += "&service=\"mobile.securitypay.pay\"";
			orderInfo += "&payment_type=\"1\"";
			orderInfo += "&_input_charset=\"utf-8\"";
			orderInfo += "&it_b_pay=\"30m\"";
			orderInfo += "&return_url=\"m.alipay.com\"";
			return orderInfo;
		}
	}

	/**
	 * The signature covers this exact text, so payWithAlipay must send the same orderInfo string
	 * it signed.
	 */
	public String signOrderInfo(String orderInfo) {
		String privateKey = "YOUR_RSA_PRIVATE_KEY";
		String signStr = RsaUtil.sign(orderInfo, privateKey);
		return signStr;
	}
	
	/**
	 * 支付宝支付
	 * 
	 */
	static void doAlipayPay(Activity context, final String payStr, String orderNum) {
		// 创建支付宝支付任务
		PayTask aliPay = new PayTask(context);
		// 开始支付,并返回支付结果
		String result = aliPay.pay(payStr);
		// Runs on the worker thread. The order number is always added as out_trade_no={…}, on its
		// own if the result is null and after a ";" otherwise, so that AlipayResult can read it
		// back.
		if (result == null) {
			result = "out_trade_no={" + orderNum + "}";
		} else {
			result += ";" + "out_trade_no={" + orderNum + "}";
		}
		// 将返回值交给handler来进行更新
		Message msg = new Message();
		msg.what = ResultHandler.SDK_PAY_FLAG;
		msg.obj = result;
		// The handler was created in onCreate, so it delivers this message on the main thread,
		// where toasts and requests are allowed.
		resultHandler.sendMessage(msg);
	}

	/**
	 * requestCode 257 opens the orders list on tab 3 and broadcasts a finish request; 258 and 259
	 * only return RESULT_OK; any other value opens the list and also returns RESULT_OK.
	 */
	private void finishAfterPay() {
		Logger.debug(TAG, "doResult request_code=" + requestCode);
		if (requestCode == 257) {
			Intent intent = new Intent();
			intent.setClass(this, MyOrdersActivity.class);
			intent.putExtra("extra_sel_tab_index", 3);
			intent.putExtra(EXTRA_REQUEST_CODE, 257);
			startActivity(intent);
			ActivityNavigator.broadcastRequestFinish(this);
		} else if (requestCode == 258) {
			setResult(RESULT_OK);
			finish();
		} else if (requestCode == 259) {
			setResult(RESULT_OK);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MyOrdersActivity.class);
			intent.putExtra("extra_sel_tab_index", 3);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Holds the screen only through a weak reference, so pending messages do not keep a closed
	 * screen alive; a message that arrives after the screen is gone is dropped.
	 */
	static class ResultHandler extends Handler {
		private static final int SDK_PAY_FLAG = 1;
		private static final int SDK_PAY_REFRESH = 3;
		private WeakReference<MallOrderPayActivity> activityRef;

		public ResultHandler(MallOrderPayActivity activity) {
			activityRef = new WeakReference<MallOrderPayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MallOrderPayActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// msg.obj is the string built by doAlipayPay, including the out_trade_no part
				// added there.
				AlipayResult payResult = new AlipayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Even a 9000 result does not finish the screen; the server's answer to
					// get_alipay_result, handled in onSuccess, does that.
					ApiRequest.getPaymentResult(activity, 1, 1,
							payResult.getOut_trade_no(), activity, "get_alipay_result");
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.showToastRes(R.string.pay_result_unknown);
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {
							// 用户中途取消
							ToastUtils.showToastRes(R.string.pay_result_canceled);
						} else {
							ToastUtils.showToastRes(R.string.pay_result_failed);
						}
					}
				}
				break;
			}
			case SDK_PAY_REFRESH: {
				// Finishes through the same path a confirmed payment uses.
				activity.finishAfterPay();
				break;
			}
			}
		}
	};
}
