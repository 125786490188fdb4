/*
 * Receives the WeChat SDK's payment result and turns it into user feedback and follow-up actions.
 * onCreate takes the pending PaymentResultModel from PaymentState and passes the launch intent to
 * the SDK, which calls back onResp; onNewIntent does the same for later intents. When the client
 * reports success, the activity shows a waiting dialog and asks the server for the order's result.
 * The server's answer arrives in onSuccess, and onError closes the dialog instead. Failure,
 * cancellation or missing order data close the activity at once, with a toast and a delayed result
 * posted to PayModeView.
 */
package com.eldaren.prints.custom.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.models.recharge.PaymentResultModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_account.PayActivity;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements ResponseCallback, IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;
    private PaymentResultModel paymentResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result is taken once at creation; if it is null, a successful WeChat response cannot
        // be checked against the server and is reported as unknown.
        paymentResult = PaymentState.takePaymentResult();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onError() {
        closeDialog();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored first so that getIntent matches the intent the SDK is now handling.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.info(TAG, "yh resp = " + baseResp.toString());
        // 5: WeChat pay command
        if (baseResp.getType() == 5) {
            // As the toasts show, 0 is client-side success, -1 is failure and -2 is cancellation;
            // success still goes to the server for confirmation.
            switch (baseResp.errCode) {
                case 0:
                    if (paymentResult != null) {
                        showDialog(R.string.text_dialog_waiting, false);
                        int type = paymentResult.getType();
                        // Type 3 is queried as type 0 and other types pass through unchanged, so
                        // type 2 is sent as 2. The reply comes back to this activity's onSuccess
                        // or onError.
                        ApiRequest.queryPayResult(this,
                                0,
                                type == 3 ? 0 : type,
                                paymentResult.getOrdernum(), this, "get_wechat_pay_result");
                    } else {
                        ToastUtils.showToastRes(R.string.pay_result_unknown);
                        PayModeView.postResultDelayed(2);
                        finish();
                    }
                    break;
                case -1:
                    ToastUtils.showToastRes(R.string.pay_result_failed);
                    PayModeView.postResultDelayed(1);
                    finish();
                    break;
                case -2:
                    ToastUtils.showToastRes(R.string.pay_result_canceled);
                    PayModeView.postResultDelayed(1);
                    finish();
                    break;
                default:
                    ToastUtils.showToastRes(R.string.pay_result_failed);
                    PayModeView.postResultDelayed(1);
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(JSONObject responesJSON,int requestCode, String url, String
            method) {
        closeDialog();
        Logger.info(TAG, "yh=" + responesJSON.toString());
        if (responesJSON.has("status")) {
            try {
                // Status 1 is a confirmed payment and 0 is a failure; any other status shows
                // nothing, and each path still reaches the final finish call.
                switch (responesJSON.getInt("status")) {
                    case 0: ToastUtils.showToastRes(R.string.pay_result_failed); break;
                    case 1:
                        AnalyticsUtils.onEvent(this, "custom_recharge_success");
                        AnalyticsUtils.onEvent(this, "custom_recharge_success_wechat");
                        if (paymentResult != null) {
                            // Type 0 closes the pay screen through PayActivity and types 1 to 3
                            // post result 0 to PayModeView; any other type gets only the success
                            // toast.
                            switch (paymentResult.getType()) {
                                case 0 :
                                    PayActivity.scheduleFinish();
                                    break;
                                case 1 :
                                case 2 :
                                case 3 :
                                    PayModeView.postResultDelayed(0);
                                    break;
                            }
                        }
                        ToastUtils.showToastRes(R.string.pay_result_success);
                        finish();
                        break;
                    default: break;
                }
            } catch (JSONException e) { e.printStackTrace(); }
        } else {
            ToastUtils.showToastRes(R.string.pay_result_unknown);
        }
        // This runs after every branch, including a JSONException, so any server reply closes the
        // activity.
        finish();
    }

}
