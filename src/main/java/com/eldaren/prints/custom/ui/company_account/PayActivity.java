/*
 * Runs the payment screen for a recharge amount: it shows the payment methods passed in, and on
 * "pay" asks the server for a prepayment order for the chosen method. The server reply then hands
 * off to the WeChat SDK, to the Alipay SDK on a worker thread, or to PrepaymentDetailActivity for
 * bank transfer. Alipay results come back through the static PayHandler on the main thread and
 * trigger a server-side result check. Every path that ends a payment finishes with RESULT_OK,
 * carrying the chosen method's ptype where one is set.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.list.PayWayAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.models.recharge.AlipayResult;
import com.eldaren.prints.custom.models.recharge.PayWayModel;
import com.eldaren.prints.custom.models.recharge.PaymentResultModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentAlipayModel;
import com.eldaren.prints.custom.models.recharge.PrepaymentWechatModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.BigDecimalUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback {
    /**
     * Static so that scheduleFinish and the Alipay worker thread can reach it; each onCreate
     * replaces it, so it always targets the most recently created PayActivity.
     */
    private static PayHandler handler;

    /**
     * Recharge amount from the intent; onCreate finishes the screen unless it is above zero.
     */
    private double amount;
    private TextView amountText;
    private ListView payWayListView;
    private ArrayList<PayWayModel> payWayList;
    private PayWayAdapter payWayAdapter;

    /**
     * Null until a list row is tapped; onClick refuses to pay while it is null.
     */
    private PayWayModel selectedPayWay;

    // Finishes the current pay screen with RESULT_OK after a short delay.
    public static void scheduleFinish() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(3, 500);
        }
    }

    /**
     * Created in onCreate on the main thread, so its messages are handled there even when sent
     * from the Alipay worker thread; the WeakReference lets a finished activity be collected, and
     * messages arriving after that are dropped.
     */
    static class PayHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        public PayHandler(PayActivity activity) {
            activityRef = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                // Message 1 is posted by runAlipayPay with the SDK result plus the appended
                // out_trade_no part.
                case 1:
                    // Result string returned by the Alipay SDK
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    String resultStatus = alipayResult.getResultStatus();
                    // Only status 9000 leads to a server query for the order; every other status
                    // just shows a toast and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The reply arrives in onSuccess under tag req_tag_get_alipay_result,
                        // which finishes the screen.
                        ApiRequest.getPaymentResult(activity, 1,
                                0, alipayResult.getOut_trade_no(), activity,
                                "req_tag_get_alipay_result");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.showToastRes(R.string.pay_result_unknown);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showToastRes(R.string.pay_result_canceled);
                    } else {
                        ToastUtils.showToastRes(R.string.pay_result_failed);
                    }
                    break;
                case 3:
                    activity.finishWithResult();
                    break;
                default:
                    break;

                }
            }
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the bank prepayment detail screen started from onSuccess; a RESULT_OK
        // from it ends this screen too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_pay_btn:
            if (selectedPayWay == null) {
                ToastUtils.showToastRes(R.string.text_cc_choose_pay_way);
            } else {
                // Truncating cast to int: any fraction left after multiplying by 100 is dropped;
                // WeChat and bank requests take this value, while Alipay takes the original
                // amount.
                int cash = (int) BigDecimalUtils.multiply2(amount, 100);
                // ptype 0 is WeChat, 1 Alipay and 2 bank transfer; any other value does nothing.
                switch (selectedPayWay.getPtype()) {
                case 0:
                    AnalyticsUtils.onEvent(this, "custom_recharge_wechat_click_count");
                    requestWechatPrepayment(cash);
                    break;
                case 1:
                    AnalyticsUtils.onEvent(this, "custom_recharge_alipay_click_count");
                    requestAlipayPrepayment(amount);
                    break;
                case 2:
                    AnalyticsUtils.onEvent(this, "custom_recharge_bank_click_count");
                    // The bank request starts its own waiting dialog here, while the other two
                    // methods show theirs inside their request helpers; onSuccess and onError
                    // close it.
                    showDialog(R.string.text_dialog_waiting, false);
                    ApiRequest.getBankPrepayment(this, cash,
                            this, "req_tag_get_bank_prepayment");
                    break;
                default:
                    break;
                }
            }
            break;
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
        setContentView(R.layout.activity_recharge);
        // Must come before any payment starts, since runAlipayPay and scheduleFinish post through
        // this static field.
        handler = new PayHandler(this);
        initViews();
        Intent extras = getIntent();
        if (extras != null) {
            amount = extras.getDoubleExtra("extra_recharge_amount", 0d);
            // The list may be null if the extra is absent; it is passed to the adapter unchecked.
            payWayList = (ArrayList<PayWayModel>) extras
                    .getSerializableExtra("extra_payment_list");
        }
        if (amount <= 0) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            setupPayWayList(payWayList);
            // Runs only on the valid-amount path, so the screen never shows a zero or negative
            // amount.
            amountText.setText(getString(R.string.text_cc_cash_format, amount));
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks exactly one row selected; tapping row 2 of three leaves rows 0 and 1 cleared.
        for (int i = 0; i < payWayList.size(); i++) {
            if (i == position) {
                payWayList.get(i).setSelected(true);
            } else {
                payWayList.get(i).setSelected(false);
            }
        }
        if (payWayAdapter == null) {
            payWayAdapter = new PayWayAdapter(this, payWayList);
        } else {
            payWayAdapter.setPayWays(payWayList);
        }

        selectedPayWay = payWayList.get(position);
    }

    @Override
    public void onSuccess(JSONObject response, int action, String msg, String tag) {
        closeDialog();
        if (action == 0) {
            try {
                if ("req_tag_get_bank_prepayment".equals(tag)) {
                    // A reply without seq shows nothing and leaves the screen open.
                    if (response.has("seq")) {
                        AnalyticsUtils.onEvent(this, "custom_create_bank_prepayment");
                        int seq = response.getInt("seq");
                        Intent intent = new Intent(this, PrepaymentDetailActivity.class);
                        intent.putExtra("extra_prepayment_seq", seq);
                        intent.putExtra("extra_is_new_prepayment", true);
                        // Request code 1 is what onActivityResult checks to finish this screen
                        // after the detail screen returns RESULT_OK.
                        startActivityForResult(intent, 1);
                    }
                } else if ("req_tag_get_wechat_prepayment".equals(tag)) {
                    // Maps the whole response object, unlike the Alipay branch, which reads only
                    // its detail string.
                    PrepaymentWechatModel prepaymentWechatModel = new Gson().fromJson(
                            response.toString(),
                            PrepaymentWechatModel.class);
                    startWechatPay(prepaymentWechatModel);
                } else if ("req_tag_get_alipay_prepayment".equals(tag)) {
                    PrepaymentAlipayModel prepaymentModel = new Gson().fromJson(
                            response.getString("detail"), PrepaymentAlipayModel.class);
                    if (prepaymentModel == null) {
                        ToastUtils.showToastRes(R.string.text_server_error);
                    } else {
                        startAlipayOrder(prepaymentModel.getOrdernum(),
                                prepaymentModel.getUrl_param(), prepaymentModel.getSign(),
                                prepaymentModel.getSign_type());
                    }
                } else if ("req_tag_get_alipay_result".equals(tag)) {
                    if (response.has("status")) {
                        int status = response.getInt("status");
                        // Status 0 and 1 show different toasts, but both, along with any other
                        // status and a missing status, close the screen with RESULT_OK and the
                        // pay-way extra.
                        switch (status) {
                        case 0:
                            ToastUtils.showToastRes(R.string.pay_result_unknown);
                            break;
                        case 1:
                            AnalyticsUtils.onEvent(this, "custom_recharge_success");
                            AnalyticsUtils.onEvent(this, "custom_recharge_success_alipay");
                            ToastUtils.showToastRes(R.string.pay_result_success);
                            break;
                        default:
                            break;
                        }
                        Intent data = new Intent();
                        data.putExtra("return_extra_pay_way",
                                selectedPayWay.getPtype());
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        ToastUtils.showToastRes(R.string.pay_result_unknown);
                        Intent data = new Intent();
                        data.putExtra("return_extra_pay_way",
                                selectedPayWay.getPtype());
                        setResult(RESULT_OK, data);
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            int reason = R.string.text_server_error;
            // Bank errors only toast and keep the screen open, so the user can pick another
            // method.
            if ("req_tag_get_bank_prepayment".equals(tag)) {
                switch (action) {
                case -1:
                    reason = R.string.text_extra_error;
                    break;
                case -2:
                    reason = R.string.text_error_can_not_transaction;
                    break;
                default:
                    break;
                }
                ToastUtils.showToastRes(reason);
            } else {
                // For WeChat, Alipay and Alipay-result errors, codes 36 to 40 get specific
                // messages and any other code the generic payment failure, e.g. 38 shows
                // text_error_prepay_error; the screen then finishes with RESULT_OK.
                switch (action) {
                case 36:
                    reason = R.string.text_error_cash_error;
                    break;
                case 37:
                    reason = R.string.text_error_no_order;
                    break;
                case 38:
                    reason = R.string.text_error_prepay_error;
                    break;
                case 39:
                    reason = R.string.text_error_prepay_id_error;
                    break;
                case 40:
                    reason = R.string.text_error_order_status_error;
                    break;
                default:
                    reason = R.string.text_error_pay_failed;
                    break;
                }
                ToastUtils.showToastRes(reason);
                Intent data = new Intent();
                data.putExtra("return_extra_pay_way", selectedPayWay.getPtype());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void requestAlipayPrepayment(double priceInYuan) {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getAlipayPrepayment(this, priceInYuan,
                this, "req_tag_get_alipay_prepayment");
    }

    private void requestWechatPrepayment(int priceInCents) {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getWechatPrepayment(this, (long) priceInCents,
                this, "req_tag_get_wechat_prepayment");
    }

    private void startWechatPay(PrepaymentWechatModel prepaymentModel) {
        if (prepaymentModel == null) {
            ToastUtils.showToastRes(R.string.text_server_error);
        } else {
            // Stores a pending record (status 0, type 0) in PaymentState before launching WeChat,
            // so code handling WeChat's reply can find the order number and amount; it is stored
            // even if WeChat turns out to be missing.
            PaymentResultModel paymentResult = new PaymentResultModel();
            paymentResult.setOrdernum(prepaymentModel.getOrdernum());
            paymentResult.setPriceInCents(String.valueOf(prepaymentModel.getCash()));
            paymentResult.setStatus(0);
            paymentResult.setType(0);
            PaymentState.setPaymentResult(paymentResult);
            IWXAPI api = WXAPIFactory.createWXAPI(this, prepaymentModel.getAppid());
            if (!isWechatAvailable(api)) {
                ToastUtils.showToastRes(R.string.text_not_install_wechat);
            } else {
                PayReq req = new PayReq();
                req.appId = prepaymentModel.getAppid();
                req.partnerId = prepaymentModel.getPartnerid();
                req.prepayId = prepaymentModel.getPrepayid();
                req.packageValue = prepaymentModel.getPkgstr();
                req.nonceStr = prepaymentModel.getNoncestr();
                req.timeStamp = prepaymentModel.getTimestamp();
                req.sign = prepaymentModel.getSign();
                // The app id is registered before the request is sent, using the appid from the
                // server reply.
                api.registerApp(prepaymentModel.getAppid());
                api.sendReq(req);
            }
        }
    }

    /**
     * Runs on the worker thread from startAlipayOrder, because PayTask.pay blocks until the Alipay
     * flow ends.
     */
    final void runAlipayPay(String orderInfo, String outTradeNo) {
        PayTask alipay = new PayTask(this);
        String result = alipay.pay(orderInfo);
        // Appends the order number so AlipayResult can report it back: a null result becomes just
        // out_trade_no={N}, otherwise it is added after a semicolon.
        if (null == result) {
            result = "";
            result += "out_trade_no={" + outTradeNo + "}";
        } else {
            result += ";out_trade_no={" + outTradeNo + "}";
        }

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Posts to the main-thread handler instead of touching views or starting requests from
        // this worker thread.
        handler.sendMessage(msg);
    }

    private void startAlipayOrder(String outTradeNo, String rawUrl, String sign, String signType) {

        try {
            // If encoding fails the sign is left as received and the order string is still built.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The order string is the server's URL parameters followed by the quoted sign and
        // sign_type, e.g. a&sign="s"&sign_type="t".
        String orderInfo = rawUrl + "&sign=\"" + sign + "\"&" + "sign_type=\"" + signType
                + "\"";
        Runnable payRunnable = () -> runAlipayPay(orderInfo, outTradeNo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setupPayWayList(List<PayWayModel> payList) {
        payWayAdapter = new PayWayAdapter(this, payList);
        // The activity is the click listener, so onItemClick's position indexes payWayList, the
        // same list given to the adapter here.
        payWayListView.setAdapter(payWayAdapter);
        payWayListView.setOnItemClickListener(this);
    }

    private static boolean isWechatAvailable(IWXAPI api) {
        // WeChat is used only when the app is installed and reports support for the API; otherwise
        // startWechatPay shows a toast.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_cc_select_pay_way_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        hideNextButton();
        amountText = (TextView) findViewById(R.id.recharge_amount_tv);
        findViewById(R.id.go_pay_btn).setOnClickListener(this);
        payWayListView = (ListView) findViewById(R.id.pay_way_list);
    }

}
