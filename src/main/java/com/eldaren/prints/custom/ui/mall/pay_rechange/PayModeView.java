/*
 * A compound view that takes a payment through WeChat or Alipay, either for a preset amount in
 * cents or for an amount the user types into a dialog. Each button press calls ApiRequest for a
 * prepayment. The server's reply comes back through onSuccess or onError, and
 * dispatchPrepayResponse routes it by its request tag. WeChat prepayments are recorded in
 * PaymentState and handed to the WeChat app. Alipay prepayments are paid on a background thread,
 * and the SDK result goes to a Handler that asks the server to confirm. Outcomes reach
 * PayCallback.onPayResult, whose first argument is 0 for success, 1 for failure and 2 for an
 * unknown result.
 */
package com.eldaren.prints.custom.ui.mall.pay_rechange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.models.recharge.AlipayResult;
import com.eldaren.prints.custom.models.recharge.PaymentResultModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentAlipayModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentWechatModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.BigDecimalUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModeView extends LinearLayout implements ApiClient.ResponseCallback {
	private Context context;
	/**
	 * Preset amount in cents. Above zero, the pay buttons request a prepayment at once; at zero or
	 * below, an amount dialog opens first.
	 */
	private long amountCents;
	private PayCallback payCallback;
	/**
	 * Created lazily and shared by the WeChat and Alipay dialogs. Each show replaces its content
	 * and its confirm listener.
	 */
	private ConfirmDialog payDialog;
	/**
	 * Bound to the input of the most recently shown dialog; the confirm handlers and the watchers
	 * read from it.
	 */
	private EditText amountInput;
	/**
	 * Formats the clamp limit with two decimals, so 4E07 is written back as "40000000.00".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("0.00");
	private TextView tipView;
	/**
	 * Shared by all instances. Each init() replaces it, so postResultDelayed() results reach only
	 * the most recently constructed view.
	 */
	private static PayResultHandler mResultHandler;
	/** Delivers this view's own Alipay results. */
	private final PayResultHandler ownResultHandler = new PayResultHandler(this);

	public PayModeView(Context paramContext) {
		super(paramContext);
		init();
	}

	public PayModeView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init();
	}

	/**
	 * Inflates the layout and wires the three option clicks. It also points the shared static
	 * handler at this view, so each new view takes over postResultDelayed.
	 */
	private void init() {
		context = getContext();
		mResultHandler = new PayResultHandler(this);
		View.inflate(context, R.layout.view_paymode_selectmerge, this);
		findViewById(R.id.id_amount).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						openTransferActivity(v);
					}
				});
		findViewById(R.id.id_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onWechatClicked(v);
					}
				});
		findViewById(R.id.id_zhifubao).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						onAlipayClicked(v);
					}
				});
	}

	/**
	 * Replaces the context taken in init. payWithAlipaySdk casts this context to Activity, so
	 * Alipay payments need an Activity here. Call this before any click, or amountCents stays 0
	 * and no callback is reported.
	 */
	public void setPayParams(Context paramContext, long amountCents,
			PayCallback payCallback) {
		this.context = paramContext;
		this.amountCents = amountCents;
		this.payCallback = payCallback;
	}

	/**
	 * Alipay takes the price in yuan as a double, while WeChat takes a long in cents. The tag
	 * string is what dispatchPrepayResponse matches the reply against.
	 */
	private void requestAlipayPrepayment(double price) {
		ApiRequest
				.requestAlipayPrepayment(context, price, this,
						"req_tag_get_alipay_prepayment");
	}

	private void requestWechatPrepayment(long amountCents) {
		ApiRequest.requestWechatPrepayment(context, amountCents, this,
				"req_tag_get_wechat_prepayment");
	}

	/**
	 * onPayStart is called just before a prepayment request. onPayEnd is called once control
	 * passes to WeChat or WeChat is missing. onPayResult carries 0 success, 1 failure or 2
	 * unknown, with the server error code.
	 */
	public static interface PayCallback {
		public void onPayStart();

		public void onPayEnd();

		public void onPayResult(int isSuc, int error, String msg);
	}

	/**
	 * Any failed request, whichever tag it had, is reported as failure with error -1 and no
	 * message.
	 */
	@Override
	public void onError() {
		if (payCallback != null) {
			payCallback.onPayResult(1, -1, null);
		}
	}

	@Override
	public void onSuccess(JSONObject response, int error, String desc,
			String tag) {
		// Error 0 dispatches by tag. Any other error shows a tag-specific toast, then reports
		// failure below. For "tag_get_alipay_result" the callback runs once, with 2.
		if (error == 0) {
			dispatchPrepayResponse(response, error, tag);
		} else {
			if ("tag_get_pay_way_list".equals(tag)) {
				ToastUtils.showToastRes(R.string.text_cc_get_pay_way_failed);
			} else if ("tag_pay_mall_order".equals(tag)) {
				// Codes outside -1 to -8 keep the generic server-error text.
				int res = R.string.text_server_error;
				switch (error) {
				case -1:
					res = R.string.text_extra_error;
					break;
				case -2:
					res = R.string.text_data_error;
					break;
				case -3:
					res = R.string.text_status_error;
					break;
				case -4:
					res = R.string.text_order_opt_error_balance_less;
					break;
				case -5:
					res = R.string.text_mall_error15;
					break;
				case -6:
					res = R.string.text_mall_error16;
					break;
				case -7:
					res = R.string.text_error_no_qual;
					break;
				case -8:
					res = R.string.text_mall_error26;
					break;
				}
				ToastUtils.showToastRes(res);
			} else if ("tag_pay_freight_order".equals(tag)) {
				// Only -1 and -3 have their own text; any other code shows the server error.
				int res = R.string.text_server_error;
				switch (error) {
				case -3:
					res = R.string.text_mall_error23;
					break;
				case -1:
					res = R.string.text_mall_error21;
					break;
				}
				ToastUtils.showToastRes(res);
			} else if ("tag_get_alipay_result".equals(tag)) {
				ToastUtils.showToastRes(R.string.pay_result_unknown);
				if (payCallback != null) {
					payCallback.onPayResult(2, error, null);
				}
				return;
			} else {
				// prepayment error codes; 35 and 36 show no message
				int res = 0;
				switch (error) {
				case 38:
					res = R.string.text_error_prepay_error;
					break;
				case 39:
					res = R.string.text_error_prepay_id_error;
					break;
				case 37:
					res = R.string.text_error_no_order;
					break;
				case 40:
					res = R.string.text_error_order_status_error;
					break;
				case 41:
					res = R.string.text_error_payed;
					break;
				case 42:
					res = R.string.text_error_canceled;
					break;
				case 35:
				case 36:
					break;
				default:
					res = R.string.text_error_pay_failed;
					break;
				}
				if (res != 0) {
					ToastUtils.showToastRes(res);
				}
			}
			// Every non-zero error except the Alipay result query ends here as failure, carrying
			// the server's desc.
			if (payCallback != null) {
				payCallback.onPayResult(1, error, desc);
			}
		}

	}

	/**
	 * Stores a PaymentResultModel with status 0 and the given type in PaymentState before
	 * switching apps. The type is 3 for plain prepayments, 1 for mall orders and 2 for freight
	 * orders. A null prepayment only shows a toast and reports nothing to the callback.
	 */
	private void startWechatPay(PrepaymentWechatModel prepayment, int type) {
		if (prepayment == null) {
			ToastUtils.showToastRes(R.string.text_server_error);
		} else {
			PaymentResultModel p = new PaymentResultModel();
			p.setOrdernum(prepayment.getOrdernum());
			p.setPriceInCents(String.valueOf(prepayment.getCash()));
			p.setStatus(0);
			p.setType(type);
			PaymentState.setPaymentResult(p);
			IWXAPI api = WXAPIFactory.createWXAPI(context,
					prepayment.getAppid());
			// Both checks must pass: the app must be installed and must support the API.
			if (!isWechatAvailable(api)) {
				ToastUtils.showToastRes(R.string.text_not_install_wechat);
				if (payCallback != null) {
					payCallback.onPayEnd();
				}
			} else {
				PayReq req = new PayReq();
				req.appId = prepayment.getAppid();
				req.partnerId = prepayment.getPartnerid();
				req.prepayId = prepayment.getPrepayid();
				req.packageValue = prepayment.getPkgstr();
				req.nonceStr = prepayment.getNoncestr();
				req.timeStamp = prepayment.getTimestamp();
				req.sign = prepayment.getSign();
				// The app id is registered before sendReq, and both come from the same prepayment.
				api.registerApp(prepayment.getAppid());
				api.sendReq(req);
				// onPayEnd follows sendReq at once and says nothing about the outcome. This view
				// only learns the result if postResultDelayed is called.
				if (payCallback != null) {
					payCallback.onPayEnd();
				}
			}
		}
	}

	private static boolean isWechatAvailable(IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * A fresh content view is inflated on every show, so amountInput and tipView are rebound, and
	 * setupAmountWatcher attaches its listeners to the new input.
	 */
	private void showWechatPayDialog() {
		if (payDialog == null) {
			payDialog = ConfirmDialog.create(context,
					R.layout.dialog_ok_btn_pay_mode_layout);
		}
		View contentView = View.inflate(context, R.layout.view_pay_mode, null);
		amountInput = (EditText) contentView
				.findViewById(R.id.user_pay_mode_name_btn);
		tipView = (TextView) contentView.findViewById(R.id.tv_tishi);
		payDialog.setContent(contentView, context);
		tipView.setText(R.string.text_set_amount_hint_pay_weixin);
		setupAmountWatcher();
		payDialog.setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmWechatAmount(v);
			}
		});
		payDialog.show();
	}

	/**
	 * Empty input shows a toast and then dismisses the dialog. An amount of zero, such as "0.00",
	 * shows a toast and returns with the dialog still open. Otherwise the yuan value becomes cents
	 * through BigDecimalUtils and Math.round, so "12.34" sends 1234. A parse failure is caught
	 * before dismiss, so the dialog stays open.
	 */
	final void confirmWechatAmount(View v) {
		try {
			if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {

				// dd is used only for the zero test; the cents sent are computed again below.
				double dd = Double.parseDouble(amountInput.getText().toString())
						* 100;

				if (TextUtils.isEmpty(amountInput.getText().toString())
						|| dd == 0) {
					ToastUtils.showToastRes(R.string.text_order6);
					return;
				}
				if (payCallback != null) {
					payCallback.onPayStart();
				}
				requestWechatPrepayment(Math.round(BigDecimalUtils
						.multiply2(Double.parseDouble(amountInput.getText()
								.toString()), 100.0)));
			} else {
				ToastUtils.showToastRes(R.string.text_set_amount_hint_pay_null);
			}
			payDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * PayTask.pay blocks, so it runs on a new thread. The order number is appended as
	 * out_trade_no={ordernum}, either alone or after a ";", so AlipayResult can read it back. The
	 * message (what 1, arg1 type) goes to ownResultHandler, which handles it on the thread that
	 * built the view.
	 */
	private void payWithAlipaySdk(final String orderInfo, final String ordernum,
			final int type) {
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity) context);
				String result = alipay.pay(orderInfo);
				if (result == null) {
					result = "out_trade_no={" + ordernum + "}";
				} else {
					result = result + ";" + "out_trade_no={" + ordernum + "}";
				}
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.obj = result;
				ownResultHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * The sign is URL-encoded as UTF-8. Then sign and sign_type are appended in double quotes:
	 * "a=1", "x+y" and "RSA" become a=1&sign="x%2By"&sign_type="RSA". If encoding throws, the raw
	 * sign is used.
	 */
	private void launchAlipayPayment(final String ordernum,
			String url_params, String sign, String sign_type, final int type) {
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String orderInfo = url_params + "&sign=" + "\"" + sign + "\""
				+ "&sign_type=" + "\"" + sign_type + "\"";
		payWithAlipaySdk(orderInfo, ordernum, type);
	}

	private void showAlipayDialog() {
		if (payDialog == null) {
			payDialog = ConfirmDialog.create(context,
					R.layout.dialog_ok_btn_pay_mode_layout);
		}
		View contentView = View.inflate(context, R.layout.view_pay_mode, null);
		amountInput = (EditText) contentView
				.findViewById(R.id.user_pay_mode_name_btn);
		tipView = (TextView) contentView.findViewById(R.id.tv_tishi);
		payDialog.setContent(contentView, context);
		tipView.setText(R.string.text_set_amount_hint_pay_zhifubao);
		setupAmountWatcher();
		payDialog.setOnConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAlipayAmount(v);
			}
		});
		payDialog.show();
	}

	/**
	 * Same checks as confirmWechatAmount, but the typed value is passed on in yuan with no
	 * conversion.
	 */
	final void confirmAlipayAmount(View v) {
		try {
			if (!TextUtils.isEmpty(amountInput.getText().toString().trim())) {

				double dd = Double.parseDouble(amountInput.getText().toString())
						* 100;

				if (TextUtils.isEmpty(amountInput.getText().toString())
						|| dd == 0) {
					ToastUtils.showToastRes(R.string.text_order6);
					return;
				}
				if (payCallback != null) {
					payCallback.onPayStart();
				}
				requestAlipayPrepayment(Double.parseDouble(amountInput
						.getText().toString()));
			} else {
				ToastUtils.showToastRes(R.string.text_set_amount_hint_pay_null);
			}
			payDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts cents to yuan with two decimals before the request, so 1999 becomes 19.99.
	 */
	final void onAlipayClicked(View v) {
		if (amountCents > 0) {
			if (payCallback != null) {
				payCallback.onPayStart();
			}
			requestAlipayPrepayment(BigDecimalUtils.divide2(amountCents, 100.0, 2));
		} else {
			showAlipayDialog();
		}
	}

	/**
	 * Keeps typed amounts at or below 40,000,000 with at most two decimals. Each dialog show adds
	 * these listeners to that dialog's freshly inflated input.
	 */
	private void setupAmountWatcher() {
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// A lone "." would make parseDouble throw; onTextChanged has already turned it
				// into "0.".
				if (".".equals(temp)) {
					return;
				}
				try {
					double amount = Double.parseDouble(temp);
					// A larger amount is replaced by the formatted limit. setText runs the watcher
					// again, and the second pass sees the clamped text.
					if (amount > 4E07) {
						String str = amountFormat
								.format(4E07);
						amountInput.setText(str);
						amountInput.setSelection(str.length());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the character at the third decimal place is deleted, so "1.234" becomes
				// "1.23".
				int posDot = temp.indexOf(".");
				if (posDot > 0) {
					if (temp.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Truncates to two decimals on each change, so "5.678" becomes "5.67", and moves
				// the cursor to the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						amountInput.setText(s);
						amountInput.setSelection(s.length());
					}
				}
				if (s.toString().trim().equals(".")) {
					s = "0" + s;
					amountInput.setText(s);
					amountInput.setSelection(2);
				}

				// A leading zero followed by anything but "." collapses to "0", so "05" becomes
				// "0" while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						amountInput.setText(s.subSequence(0, 1));
						amountInput.setSelection(1);
						return;
					}
				}
			}
		});
		amountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onAmountFocusChanged(v, hasFocus);
			}
		});
	}

	/**
	 * When focus leaves a non-empty input, the text is rewritten through the text_mall_money1
	 * format string, using the parsed value.
	 */
	private void onAmountFocusChanged(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (!TextUtils.isEmpty(amountInput.getText().toString())) {
				amountInput.setText(context.getString(R.string.text_mall_money1,
						Double.parseDouble(amountInput.getText().toString())));
			}
		}
	}

	/**
	 * The preset cents go straight to the WeChat request; only a missing preset opens the dialog.
	 */
	final void onWechatClicked(View v) {
		if (amountCents > 0) {
			if (payCallback != null) {
				payCallback.onPayStart();
			}
			requestWechatPrepayment(amountCents);
		} else {
			showWechatPayDialog();
		}
	}

	/**
	 * Uses the current context, which after setPayParams is the caller's.
	 */
	final void openTransferActivity(View v) {
		context.startActivity(new Intent(context,
				PayModeTransferActivity.class));
	}

	/**
	 * Only called for error 0. The type passed on is 3 for req_tag prepayments, 1 for mall orders
	 * and 2 for freight orders. WeChat models are parsed from the whole response; Alipay models
	 * are parsed from its "detail" string.
	 */
	private void dispatchPrepayResponse(JSONObject response, int error,
			String tag) {
		if ("req_tag_get_wechat_prepayment".equals(tag)) {
			PrepaymentWechatModel prepayment = new Gson().fromJson(
					response.toString(), PrepaymentWechatModel.class);
			startWechatPay(prepayment, 3);
		} else if ("req_tag_get_alipay_prepayment".equals(tag)) {
			PrepaymentAlipayModel prepayment = null;
			try {
				prepayment = new Gson().fromJson(response.getString("detail"),
						PrepaymentAlipayModel.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing "detail" is caught and leaves prepayment null, which is reported as
			// failure with error 0.
			if (prepayment == null) {
				ToastUtils.showToastRes(R.string.text_server_error);
				if (payCallback != null) {
					payCallback.onPayResult(1, 0, null);
				}
			} else {
				launchAlipayPayment(prepayment.getOrdernum(),
						prepayment.getUrl_param(), prepayment.getSign(),
						prepayment.getSign_type(),
						3);
			}

		} else if ("tag_pay_mall_order".equals(tag)
				|| "tag_pay_freight_order".equals(tag)) {
			ToastUtils.showToastRes(R.string.pay_result_success);
			if (payCallback != null) {
				payCallback.onPayResult(0, error, null);
			}
		} else if ("tag_mall_order_prepay_by_wechat".equals(tag)) {
			PrepaymentWechatModel prepayment = new Gson().fromJson(
					response.toString(), PrepaymentWechatModel.class);
			startWechatPay(prepayment, 1);
		} else if ("tag_freight_order_prepay_by_wechat".equals(tag)) {
			PrepaymentWechatModel prepayment = new Gson().fromJson(
					response.toString(), PrepaymentWechatModel.class);
			startWechatPay(prepayment, 2);
		} else if ("tag_mall_order_prepay_by_alipay".equals(tag)
				|| "tag_freight_order_prepay_by_alipay".equals(tag)) {
			try {
				PrepaymentAlipayModel prepayment = new Gson().fromJson(
						response.getString("detail"),
						PrepaymentAlipayModel.class);
				// Here a null prepayment only shows a toast and no callback is made.
				if (prepayment == null) {
					ToastUtils.showToastRes(R.string.text_server_error);
				} else {
					if ("tag_mall_order_prepay_by_alipay".equals(tag)) {
						launchAlipayPayment(prepayment.getOrdernum(),
								prepayment.getUrl_param(),
								prepayment.getSign(),
								prepayment.getSign_type(),
								1);
					} else if ("tag_freight_order_prepay_by_alipay".equals(tag)) {
						launchAlipayPayment(prepayment.getOrdernum(),
								prepayment.getUrl_param(),
								prepayment.getSign(),
								prepayment.getSign_type(),
								2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("tag_get_alipay_result".equals(tag)) {
			try {

				// Status 0 reports unknown and status 1 reports success with analytics events.
				// Other status values show nothing and report nothing; a missing status is treated
				// as unknown.
				if (response.has("status")) {
					int status = response.getInt("status");
					switch (status) {
					case 0: // 支付结果未知，有待查询
						ToastUtils.showToastRes(R.string.pay_result_unknown);
						if (payCallback != null) {
							payCallback.onPayResult(2, error, null);
						}
						break;
					case 1: // 支付已成功
						AnalyticsUtils.onEvent(context,
								"custom_recharge_success");
						AnalyticsUtils.onEvent(context,
								"custom_recharge_success_alipay");
						ToastUtils.showToastRes(R.string.pay_result_success);
						if (payCallback != null) {
							payCallback.onPayResult(0, error, null);
						}
						break;
					}
				} else {
					ToastUtils.showToastRes(R.string.pay_result_unknown);
					if (payCallback != null) {
						payCallback.onPayResult(2, error, null);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the view weakly, so a pending message does not keep it alive. Messages that arrive
	 * after the view is collected are dropped.
	 */
	static class PayResultHandler extends Handler {
		private WeakReference<PayModeView> viewRef;

		public PayResultHandler(PayModeView v) {
			viewRef = new WeakReference<PayModeView>(v);
		}

		@Override
		public void handleMessage(Message msg) {
			if (viewRef == null || viewRef.get() == null) {
				return;
			}
			PayModeView v = viewRef.get();
			switch (msg.what) {
			case 1: // MSG_PAY_RESULT
				int type = msg.arg1;
				// Type 3 is sent as 0 in the confirmation request, while 1 and 2 pass through
				// unchanged.
				if (type == 3) {
					type = 0;
				}
				AlipayResult alipayResult = new AlipayResult((String) msg.obj);
				String resultStatus = alipayResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					// 同步返回需要验证的信息
					String out_trade_no = alipayResult.getOut_trade_no();
					// The confirmation reply comes back to onSuccess with tag
					// "tag_get_alipay_result", and dispatchPrepayResponse handles it.
					ApiRequest.requestAlipayResult(v.context, 1, type,
							out_trade_no, v, "tag_get_alipay_result");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtils.showToastRes(R.string.pay_result_unknown);
						if (v.payCallback != null) {
							v.payCallback.onPayResult(2, 0, null);
						}
					} else if (TextUtils.equals(resultStatus, "6001")) {
						ToastUtils.showToastRes(R.string.pay_result_canceled);
						if (v.payCallback != null) {
							v.payCallback.onPayResult(1, 0, null);
						}
					} else {
						ToastUtils.showToastRes(R.string.pay_result_failed);
						if (v.payCallback != null) {
							v.payCallback.onPayResult(1, 0, null);
						}
					}
				}
				break;
			// Cases 2 to 4 come only from postResultDelayed and pass a fixed error of 0.
			case 2: // MSG_PAY_RESULT_SUC
				if (v.payCallback != null) {
					v.payCallback.onPayResult(0, 0, null);
				}
				break;
			case 3: // MSG_PAY_RESULT_FAIL
				if (v.payCallback != null) {
					v.payCallback.onPayResult(1, 0, null);
				}
				break;
			case 4: // MSG_PAY_RESULT_UNKNOWN
				if (v.payCallback != null) {
					v.payCallback.onPayResult(2, 0, null);
				}
				break;
			}
		}
	}

	/**
	 * Maps type 0 to success, 1 to failure and 2 to unknown, then posts with a 500 ms delay to the
	 * shared handler. Other types, or no view built yet, do nothing.
	 */
	public static void postResultDelayed(int type) {
		int msg = -1;
		switch (type) {
		case 0:
			msg = 2;
			break;
		case 1:
			msg = 3;
			break;
		case 2:
			msg = 4;
			break;
		}
		if (mResultHandler != null && msg != -1) {
			mResultHandler.sendEmptyMessageDelayed(msg, 500);
		}
	}
}
