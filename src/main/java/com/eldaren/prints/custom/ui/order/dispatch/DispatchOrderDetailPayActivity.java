/*
 * Shows one dispatch order fetched by its number and lets the user pay for it or refuse it.
 * onCreate reads the order number and, only if it is present, wires the views and requests the
 * detail. onSuccess tells the detail and refuse responses apart by the request name passed with
 * each ApiRequest call, then binds the parsed order or handles the refuse result. Pay goes through
 * a child screen opened with request code 1; refuse goes through a reused ConfirmDialog whose
 * buttons route to onCloseClick and onDismissClick.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eldaren.prints.custom.ui.TroubleDetailActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待支付派工单详情
 * A dispatch order waiting for payment (status 0), keyed by "extra_order_num". Pay opens
 * DispatchOrderPayActivity; refuse asks first and then refuses the order (status 1). Either
 * outcome closes this screen with RESULT_OK so the list reloads.
 */
public class DispatchOrderDetailPayActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    /**
     * Stays null until the detail response is parsed, so bindOrder and the trouble-detail click
     * both check it first.
     */
    private PrintsOrderModel order;

    private TextView orderNameView;
    private TextView orderNoView;
    private TextView orderTroubleNoView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private TextView prepayAmountView;
    private Button payButton;
    private Button refuseButton;

    private ConfirmDialog refuseDialog;

    /**
     * Set once in onCreate; the requests and the pay screen use it instead of the loaded order, so
     * they work before the detail has arrived.
     */
    private String orderNum;

    private void initViews() {
        setPrintsTitle(R.string.text_order_detail);
        hideNextButton();
        findViewById(R.id.back_layout).setOnClickListener(this);

        orderNameView = (TextView) findViewById(R.id.order_name_tv);
        orderNoView = (TextView) findViewById(R.id.order_no_tv);
        orderTroubleNoView = (TextView) findViewById(R.id.order_trouble_no_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time_tv);
        orderStatusView = (TextView) findViewById(R.id.order_status_tv);
        prepayAmountView = (TextView) findViewById(R.id.prepay_amount_tv);

        findViewById(R.id.view_trouble_detail_layout).setOnClickListener(this);
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        refuseButton = (Button) findViewById(R.id.refuse_btn);
        // Refuse has its own listener instead of this activity's onClick, so onClick has no case
        // for it.
        refuseButton.setOnClickListener(DetailPayRefuseClickListener.create(this));
    }

    private void requestOrderDetail() {
        // The waiting dialog stays up until onSuccess or onError closes it.
        showDialog(R.string.text_dialog_waiting, false);
        // The last argument is the request name that onSuccess matches against.
        ApiRequest.getPayOrderDetail(this, orderNum, this, "get_pay_order_detail");
    }

    private void bindOrder() {
        if (order != null) {
            String orderName = order.getName();
            // Null or empty text fields show as blank.
            orderNameView.setText(TextUtils.isEmpty(orderName) ? "" : orderName);
            String orderNo = order.getOrder_num();
            orderNoView.setText(TextUtils.isEmpty(orderNo) ? "" : orderNo);
            String troubleNo = order.getDev();
            orderTroubleNoView.setText(TextUtils.isEmpty(troubleNo) ? "" : troubleNo);
            String orderTime = order.getCtime();
            orderTimeView.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);
            String status = order.getStatus_text();
            orderStatusView.setText(TextUtils.isEmpty(status) ? "" : status);
            prepayAmountView.setText(MoneyFormat.formatCashText(this, order.getPay()));
            // Only a pending order can still be paid or refused.
            boolean pending = order.getStatus() == PrintsOrderModel.ORDER_STATUS_PENDING;
            payButton.setEnabled(pending);
            refuseButton.setEnabled(pending);
        }
    }

    /**
     * 拒绝：先确认
     */
    final void onRefuseClick(View v) {
        // The dialog is built once and reused, but its title, message and newly created listeners
        // are set again on every show.
        if (refuseDialog == null) {
            refuseDialog = ConfirmDialog.create(this);
        }
        refuseDialog.setTitle(R.string.text_dispatch_order_refuse)
                .setMessage(R.string.text_dispatch_order_refuse_msg)
                .setPositiveListener(DetailPayCloseClickListener.create(this))
                .setNegativeListener(DetailPayDismissClickListener.create(this));
        refuseDialog.show();
    }

    final void onDismissClick(View v) {
        // Any exception from dismiss is only logged, so onCloseClick still goes on to send the
        // refuse request.
        try {
            refuseDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmed: the order is refused (closed) on the server.
     */
    final void onCloseClick(View v) {
        // The confirm dialog closes before the waiting dialog appears, so only one dialog is shown
        // while the refuse request runs.
        onDismissClick(v);
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.refuseDispatchOrder(this, orderNum, this, "refuse_dispatch_order");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the pay screen; a payment made there ends this screen too.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Back and trouble detail are handled here. Pay opens the pay screen with request code 1,
        // the same code onActivityResult checks.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.view_trouble_detail_layout:
                // Trouble detail needs the loaded order for its trouble id, so a tap before the
                // detail arrives does nothing.
                if (order != null) {
                    Intent detailIntent = new Intent(this, TroubleDetailActivity.class);
                    detailIntent.putExtra("extra_trouble_id", order.getTrbid());
                    startActivity(detailIntent);
                }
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
        // A missing intent or order number leaves nothing to load: the user sees an error toast
        // and the screen closes without wiring its views.
        if (TextUtils.isEmpty(orderNum)) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            requestOrderDetail();
        }
    }

    @Override
    public void onError() {
        // On a failed request only the waiting dialog closes; no message is shown and the screen
        // keeps its state.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject data, int status, String msg, String requestName) {
        closeDialog();
        if ("get_pay_order_detail".equals(requestName)) {
            // The order is parsed only for status 0 with an order_info field; any other answer
            // leaves the views unbound. A JSONException while reading it is logged, and nothing is
            // bound.
            if (status == 0 && data.has("order_info")) {
                try {
                    order = new Gson().fromJson(data.get("order_info").toString(), PrintsOrderModel.class);
                    bindOrder();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("refuse_dispatch_order".equals(requestName)) {
            if (status == 0) {
                ToastUtils.showToastRes(R.string.text_order_opt_refused);
                // RESULT_OK tells the opener that the order changed, so its list can reload.
                setResult(RESULT_OK);
                finish();
            } else {
                int messageResId;
                // Maps server codes to messages: status -4 shows the status-has-changed toast, and
                // -2 falls through to the generic server error. The screen stays open in every
                // failure case.
                switch (status) {
                    case -1:
                        messageResId = R.string.text_extra_error;
                        break;
                    case -3:
                        messageResId = R.string.text_order_opt_error_no_order;
                        break;
                    case -4:
                        messageResId = R.string.text_order_opt_error_status_has_changed;
                        break;
                    default:
                        messageResId = R.string.text_server_error;
                        break;
                }
                ToastUtils.showToastRes(messageResId);
            }
        }
    }
}
