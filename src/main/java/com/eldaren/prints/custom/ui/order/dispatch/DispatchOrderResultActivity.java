/*
 * Shows the detail and settlement of one dispatch order, fetched once when the screen is created.
 * onCreate needs the order number from the intent, and the detail reply is parsed into the order
 * field. bindOrder then picks which amounts and labels to show from the order's status. The same
 * field drives the clicks, which open the trouble detail or a web page for the prepay breakdown or
 * settlement sheet. These clicks do nothing until an order has been parsed.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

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
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.order.PrintsOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.TroubleDetailActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派工单结果页面，结算单详情
 */
public class DispatchOrderResultActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    //订单信息
    private PrintsOrderModel order;

    //UI
    private Button orderStatusButton;
    private TextView realPayAmountTitleView;
    private TextView realPayAmountView;
    private TextView orderPrePayAmountView;
    /**
     * Settlement block, made visible only for status 5.
     */
    private LinearLayout settledLayout;
    private TextView settledPrePayAmountView;
    private TextView settledAmountTitleView;
    private TextView settledAmountView;
    private TextView settledRealPayAmountView;
    private TextView orderTroubleNoView;
    private TextView orderNoView;
    private TextView orderNameView;
    private TextView orderTimeView;
    private LinearLayout ticketAndAddressInfoLayout;
    private TextView ticketView;
    private TextView addressView;
    /**
     * Refund or extra-charge row inside the settlement block, hidden when pay equals real pay.
     */
    private LinearLayout settledPriceLayout;

    //data
    private String orderNum;//订单编号


    private void initViews() {
        setPrintsTitle(R.string.text_order_detail);
        findViewById(R.id.back_layout).setOnClickListener(this);

        realPayAmountTitleView = (TextView) findViewById(R.id.real_pay_amount_title_tv);
        realPayAmountView = (TextView) findViewById(R.id.real_pay_amount_tv);

        orderPrePayAmountView = (TextView) findViewById(R.id.order_pre_pay_amount_tv);
        settledPrePayAmountView = (TextView) findViewById(R.id.settled_pre_pay_amount_tv);
        settledAmountTitleView = (TextView) findViewById(R.id.settled_amount_title_tv);
        settledAmountView = (TextView) findViewById(R.id.settled_amount_tv);
        settledRealPayAmountView = (TextView) findViewById(R.id.settled_real_pay_amount_tv);
        orderTroubleNoView = (TextView) findViewById(R.id.order_trouble_no_tv);
        orderNoView = (TextView) findViewById(R.id.order_no_tv);
        orderNameView = (TextView) findViewById(R.id.order_name_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time_tv);

        ticketAndAddressInfoLayout = (LinearLayout) findViewById(R.id.ticket_and_address_info_layout);
        ticketView = (TextView) findViewById(R.id.ticket_tv);
        addressView = (TextView) findViewById(R.id.address_tv);

        settledLayout = (LinearLayout) findViewById(R.id.settled_layout);
        settledPriceLayout = (LinearLayout) findViewById(R.id.settled_price_layout);

        orderStatusButton = (Button) findViewById(R.id.order_status_btn);

        // Both rows route to onClick, which ignores them while order is null.
        findViewById(R.id.view_trouble_detail_layout).setOnClickListener(this);
        findViewById(R.id.prepay_amount_layout).setOnClickListener(this);
    }

    /**
     * 获取派工单详情
     */
    private void requestOrderDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        // Called only from onCreate, so the data is not refreshed when the screen resumes.
        ApiRequest.getPayOrderDetail(this, orderNum, this, "get_pay_order_detail");
    }

    //绑定数据
    private void bindOrder() {
        if (order != null) {
            // The prepay text is built once and reused by the status branches and by the order
            // pre-pay row after the switch.
            String prepayAmount = MoneyFormat.formatCashText(this, order.getPay());

            //根据订单状态显示对应信息
            switch (order.getStatus()) {
                case 1:
                case 4:
                    //预支付金额
                    realPayAmountTitleView.setText(R.string.text_order_pre_pay_amount_title);
                    // Status 1 and 4 show only the prepay amount, so the settlement block is
                    // hidden.
                    settledLayout.setVisibility(View.GONE);
                    realPayAmountView.setText(prepayAmount);
                    break;
                case 5:
                    //结算信息
                    realPayAmountTitleView.setText(R.string.text_order_real_pay_amount_title);
                    settledLayout.setVisibility(View.VISIBLE);
                    settledPrePayAmountView.setText(prepayAmount);

                    // A positive diff means the prepay exceeded the real pay and is refunded, and
                    // a negative one means the account paid the rest. Example: pay 100 and real
                    // pay 80 give 20, shown green as a refund. Pay 80 and real pay 100 give -20,
                    // shown as 20 in red.
                    double diffTemp = order.getPay() - order.getRealpay();
                    String settledPrepayAmount = MoneyFormat.formatCashText(this, Math.abs(diffTemp));
                    settledAmountView.setText(settledPrepayAmount);
                    // The comparison is exact on doubles, so only identical pay and real pay hide
                    // the row.
                    if (diffTemp == 0) {
                        settledPriceLayout.setVisibility(View.GONE);
                    } else {
                        settledPriceLayout.setVisibility(View.VISIBLE);
                        if (diffTemp > 0) {
                            settledAmountTitleView.setText(R.string.text_order_settled_prepay_back);
                            settledAmountView.setTextColor(getResources().getColor(R.color.prints_income_cash_green));
                        } else {
                            settledAmountTitleView.setText(R.string.text_order_settled_account_pay);
                            settledAmountView.setTextColor(getResources().getColor(R.color.prints_red));
                        }
                    }

                    String realPayAmount = MoneyFormat.formatCashText(this, order.getRealpay());
                    realPayAmountView.setText(realPayAmount);
                    // Real pay fills both the headline amount and the settlement row.
                    settledRealPayAmountView.setText(realPayAmount);
                    break;
            }
            orderPrePayAmountView.setText(prepayAmount);
            // The status button only displays the state; no click listener is set on it.
            orderStatusButton.setText(order.getOptBtnTextResId_Dispatch());
            orderStatusButton.setTextColor(getResources().getColor(order.getOptBtnTextColorResId()));
            orderStatusButton.setBackgroundResource(order.getOptBtnBgResId());

            //其他信息
            String troubleNo = order.getDev();
            // Empty or null values are replaced by an empty string before setting.
            orderTroubleNoView.setText(TextUtils.isEmpty(troubleNo) ? "" : troubleNo);
            String orderName = order.getName();
            orderNameView.setText(TextUtils.isEmpty(orderName) ? "" : orderName);
            String orderNo = order.getOrder_num();
            orderNoView.setText(TextUtils.isEmpty(orderNo) ? "" : orderNo);
            String orderTime = order.getCtime();
            orderTimeView.setText(TextUtils.isEmpty(orderTime) ? "" : orderTime);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.view_trouble_detail_layout:
                // Clicks before the detail reply has been parsed are ignored.
                if (order != null) {
                    Intent detailIntent = new Intent(this, TroubleDetailActivity.class);
                    detailIntent.putExtra("extra_trouble_id", order.getTrbid());
                    startActivity(detailIntent);
                }
                break;
            case R.id.prepay_amount_layout:
                if (order != null) {
                    String url = null;
                    int titleResId = 0;
                    //根据订单状态显示对应信息
                    switch (order.getStatus()) {
                        case 4:
                            //预支付金额
                            url = String.format(UrlConfig.prepayUrl, order.getPptype(), order.getTrblvl(), order.getServid());
                            titleResId = R.string.text_order_pre_pay_amount_title;
                            break;
                        case 5:
                            //结算单
                            url = String.format(UrlConfig.accountsUrl, order.getOrder_num());
                            titleResId = R.string.text_order_settled_doc;
                            break;
                    }
                    if (url != null) {
                        ActivityNavigator.openWebViewSimple(this, url, getString(titleResId), false);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_result);

        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_order_num");
        }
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
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject data, int status, String msg, String requestName) {
        // Every reply closes the dialog first, whatever its status or request name.
        closeDialog();
        try {
            if (status == 0) {
                if ("get_pay_order_detail".equals(requestName)) {
                    // Replies with a non-zero status or no order_info leave the screen unbound,
                    // with only the dialog closed.
                    if (data.has("order_info")) {
                        // Gson maps the order_info JSON text onto the model, replacing any earlier
                        // order.
                        order = new Gson().fromJson(data.get("order_info").toString(), PrintsOrderModel.class);
                        bindOrder();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
