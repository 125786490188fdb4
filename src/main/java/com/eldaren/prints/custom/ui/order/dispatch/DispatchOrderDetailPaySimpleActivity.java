/*
 * Loads one pay order by the number passed in the launching intent and shows it read-only, with
 * pay as the one action. onCreate checks the number, builds the views, shows a waiting dialog and
 * starts the detail request. onSuccess or onError close that dialog, and onSuccess fills the
 * views. Pay opens the payment screen, and a successful result there is passed back to this
 * screen's caller as this screen closes. Back, by key or by the title bar, goes through the
 * give-up dialog, whose two buttons reach onDismissClick and onCancelClick through the two small
 * listener classes.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.order.PrintsOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派工单支付（简版）
 * The short form of DispatchOrderDetailPayActivity: a dispatch order's name, number, device, time,
 * status and amount, and pay (enabled only while the order is pending). Leaving asks first: going
 * on dismisses the question, giving up closes the screen.
 */
public class DispatchOrderDetailPaySimpleActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    /**
     * Last order parsed from the detail response; null until a response with order_info arrives.
     */
    private PrintsOrderModel order;

    private TextView orderNameView;
    private TextView orderNoView;
    private TextView orderTroubleNoView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private TextView prepayAmountView;
    private Button payButton;

    private ConfirmDialog giveUpDialog;

    /**
     * Order number from the extra_order_num extra; it keys both the detail request and the payment
     * screen.
     */
    private String orderNum;

    private void initViews() {
        setPrintsTitle(R.string.text_pay);
        hideNextButton();
        findViewById(R.id.back_layout).setOnClickListener(this);
        orderNameView = (TextView) findViewById(R.id.order_name_tv);
        orderNoView = (TextView) findViewById(R.id.order_no_tv);
        orderTroubleNoView = (TextView) findViewById(R.id.order_trouble_no_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time_tv);
        orderStatusView = (TextView) findViewById(R.id.order_status_tv);
        prepayAmountView = (TextView) findViewById(R.id.prepay_amount_tv);
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        // The short form has no refuse action and no trouble link.
        findViewById(R.id.refuse_btn).setVisibility(View.GONE);
        findViewById(R.id.view_trouble_detail_layout).setVisibility(View.GONE);
    }

    private void showGiveUpDialog() {
        // The dialog is built once and reused, but its texts and listeners are set again on every
        // show.
        if (giveUpDialog == null) {
            giveUpDialog = ConfirmDialog.create(this);
        }
        giveUpDialog.setTitle(R.string.text_give_up_mall_pay_title)
                .setPositiveText(R.string.text_give_up_go_on)
                .setNegativeText(R.string.text_give_up_give_up)
                .setPositiveListener(SimpleDetailPayDismissClickListener.create(this))
                .setNegativeListener(SimpleDetailPayCancelClickListener.create(this));
        giveUpDialog.show();
    }

    final void onDismissClick(View v) {
        // Any exception from dismiss is printed and swallowed, so onCancelClick still reaches
        // finish.
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onCancelClick(View v) {
        onDismissClick(v);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and shows the give-up dialog instead of closing the screen; other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the last argument given to openDispatchOrderPay in onClick. Only
        // RESULT_OK from there closes this screen with RESULT_OK; any other result leaves it open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                showGiveUpDialog();
                break;
            case R.id.pay_btn:
                ActivityNavigator.openDispatchOrderPay(this, orderNum, true, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_detail_pay);
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_order_num");
        }
        // TextUtils.isEmpty is true for both a missing extra (null) and an empty string; in either
        // case the screen closes before any view or request is set up.
        if (TextUtils.isEmpty(orderNum)) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            showDialog(R.string.text_dialog_waiting, false);
            // The request name here is the tag onSuccess compares against, so both strings must
            // stay equal.
            ApiRequest.getPayOrderDetail(this, orderNum, this, "get_pay_order_detail");
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject data, int status, String msg, String requestName) {
        closeDialog();
        // A nonzero status, another request name or a response without order_info leaves the views
        // as the layout built them.
        if (status == 0 && "get_pay_order_detail".equals(requestName) && data.has("order_info")) {
            try {
                // If reading order_info throws JSONException, it is printed and none of the views
                // below are filled.
                order = new Gson().fromJson(data.get("order_info").toString(), PrintsOrderModel.class);
                // Null or empty fields show as empty text.
                orderNameView.setText(TextUtils.isEmpty(order.getName()) ? "" : order.getName());
                orderNoView.setText(TextUtils.isEmpty(order.getOrder_num()) ? "" : order.getOrder_num());
                orderTroubleNoView.setText(TextUtils.isEmpty(order.getDev()) ? "" : order.getDev());
                orderTimeView.setText(TextUtils.isEmpty(order.getCtime()) ? "" : order.getCtime());
                orderStatusView.setText(TextUtils.isEmpty(order.getStatus_text()) ? "" : order.getStatus_text());
                prepayAmountView.setText(MoneyFormat.formatCashText(this, order.getPay()));
                // Only a pending order can still be paid.
                payButton.setEnabled(order.getStatus() == PrintsOrderModel.ORDER_STATUS_PENDING);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
