/*
 * Shows what is owed on one dispatch order and pays it against the balances the server reports.
 * onCreate reads the order number from the launching intent and wires the views. Each onResume
 * starts a detail request, and a successful detail reply chains a company-cash request. The
 * waiting dialog stays up until that second reply closes it. The two replies share state through
 * the order and packageBalance fields: the first sets them, and the second compares them with the
 * company cash to choose the amounts, layouts and button state. Pressing pay sends the payment
 * and, on success, finishes with RESULT_OK.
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
import com.eldaren.prints.custom.models.order.PrintsOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派工单支付页面
 */
public class DispatchOrderPayActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    //订单
    private PrintsOrderModel order;

    //UI
    private TextView orderNameView;
    private TextView prepayAmountView;
    private TextView companyAccountUseView;
    private TextView payAmountView;

    private LinearLayout balanceLessLayout;//余额不足布局

    private LinearLayout havePackagesLayout;//套餐布局
    private TextView packagesAmountView;
    private TextView needPayAmountView;
    /**
     * Package balance of the last bound order, kept so the company-cash reply, which is only
     * requested after a detail reply, can compare it with the order's pay amount.
     */
    private double packageBalance;

    private Button payButton;

    //data
    private String orderNum;//订单编号

    private void initViews() {
        setPrintsTitle(R.string.text_pay);
        hideNextButton();
        findViewById(R.id.back_layout).setOnClickListener(this);

        orderNameView = (TextView) findViewById(R.id.order_name_tv);
        prepayAmountView = (TextView) findViewById(R.id.prepay_amount_tv);
        companyAccountUseView = (TextView) findViewById(R.id.company_account_use_tv);
        payAmountView = (TextView) findViewById(R.id.pay_amount_tv);

        balanceLessLayout = (LinearLayout) findViewById(R.id.balance_less_layout);
        balanceLessLayout.setOnClickListener(this);

        havePackagesLayout = (LinearLayout) findViewById(R.id.have_packages_layout);
        packagesAmountView = (TextView) findViewById(R.id.packages_amount_tv);
        needPayAmountView = (TextView) findViewById(R.id.need_pay_amount_tv);

        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
    }

    /**
     * 获取派工单详情
     */
    private void requestOrderDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        // The request name is the key onSuccess uses to route the reply, so it must match the
        // string checked there.
        ApiRequest.getPayOrderDetail(this, orderNum, this, "get_pay_order_detail");
    }

    //绑定数据
    private void bindOrder() {
        if (order != null) {
            String orderName = order.getName();
            orderNameView.setText(TextUtils.isEmpty(orderName) ? "" : orderName);
            String prepayAmount = MoneyFormat.formatCashText(this, order.getPay());
            prepayAmountView.setText(prepayAmount);
            // Pay amount starts as the full prepay amount; the company-cash reply may overwrite it
            // with the shortfall or with zero.
            payAmountView.setText(prepayAmount);

            //套餐余额
            packageBalance = order.getPackage_balance();
            // The package section only shows for a positive balance; zero or a negative value
            // hides it.
            if (packageBalance > 0) {
                havePackagesLayout.setVisibility(View.VISIBLE);
                packagesAmountView.setText(MoneyFormat.formatCashText(this, packageBalance));
            } else {
                havePackagesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.balance_less_layout:
                // Opens the payment-method screen; no result is read on return, but onResume
                // fetches the order and balances again.
                startActivityForResult(new Intent(this, PayModeSelectMergeActivity.class), 1);
                break;
            case R.id.pay_btn:
                // Only the order number is sent; the reply goes to the pay_dispatch_order branch
                // of onSuccess, which finishes the screen on status 0.
                showDialog(R.string.text_dialog_waiting, false);
                ApiRequest.payDispatchOrder(this, orderNum, this, "pay_dispatch_order");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_pay);

        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_order_num");
        }
        // Without an order number nothing can be requested, so the screen toasts and finishes
        // without wiring any views.
        if (TextUtils.isEmpty(orderNum)) {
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
        // Runs on every resume, so amounts and balances are fetched again after returning from
        // another screen, such as the payment-method screen.
        requestOrderDetail();
    }

    @Override
    public void onSuccess(JSONObject data, int status, String msg, String requestName) {
        // Status 0 is success; any other status falls to the else branch, which closes the dialog
        // and shows errors per request.
        if (status == 0) {
            // The detail reply leaves the waiting dialog open and chains the company-cash request
            // even when order_info is absent; the dialog closes in the cash reply.
            if ("get_pay_order_detail".equals(requestName)) {
                //订单详情
                if (data.has("order_info")) {
                    try {
                        order = new Gson().fromJson(data.get("order_info").toString(), PrintsOrderModel.class);
                        bindOrder();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //企业账户余额
                ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
            } else if ("get_company_account_cash".equals(requestName)) {
                //企业账户余额
                closeDialog();
                try {
                    if (data.has("balance")) {
                        // getDouble throws if balance is not numeric; the catch below only prints
                        // it, leaving the views unchanged.
                        double companyCash = data.getDouble("balance");
                        companyAccountUseView.setText(MoneyFormat.formatCashText(this, companyCash));
                        if (order != null) {
                            //判断余额是否足够
                            double payDiff = packageBalance - order.getPay();
                            if (payDiff >= 0) {
                                //余额充足,不显示余额不足布局
                                balanceLessLayout.setVisibility(View.GONE);
                                needPayAmountView.setText(MoneyFormat.formatCashLongText(this, 0));
                                payAmountView.setText(MoneyFormat.formatCashLongText(this, 0));
                                payButton.setEnabled(true);
                            } else {
                                // The shortfall is shown as a positive amount; with a shortfall of
                                // 20, company cash of 15 shows the balance-less layout, while 20
                                // or more does not.
                                needPayAmountView.setText(MoneyFormat.formatCashText(this, Math.abs(payDiff)));
                                payAmountView.setText(MoneyFormat.formatCashText(this, Math.abs(payDiff)));
                                // When company cash covers the shortfall, the balance-less layout
                                // is hidden and the button enabled.
                                if (companyCash < Math.abs(payDiff)) {
                                    //余额不足
                                    balanceLessLayout.setVisibility(View.VISIBLE);
                                    payButton.setEnabled(false);
                                } else {
                                    balanceLessLayout.setVisibility(View.GONE);
                                    payButton.setEnabled(true);
                                }
                            }
                            // Status 4 overrides the choices above: the button reads as already
                            // prepaid and stays disabled whatever the balances.
                            if (order.getStatus() == 4) {
                                payButton.setText(R.string.text_order_opt_prepayed);
                                payButton.setEnabled(false);
                            }
                        } else {
                            // With no parsed order there is nothing to compare, so the shortfall
                            // layout is hidden and pay is enabled.
                            balanceLessLayout.setVisibility(View.GONE);
                            payButton.setEnabled(true);
                        }
                    } else {
                        // A successful reply without balance shows the same fetch-failed text as a
                        // non-zero status does below.
                        companyAccountUseView.setText(R.string.text_cc_get_cash_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pay_dispatch_order".equals(requestName)) {
                //预支付成功
                ToastUtils.showToastRes(R.string.text_pay_success);
                setResult(RESULT_OK);
                finish();
            } else {
                closeDialog();
            }
        } else {
            closeDialog();
            // A failed detail reply only closes the dialog and does not chain the company-cash
            // request.
            if ("get_company_account_cash".equals(requestName)) {
                companyAccountUseView.setText(R.string.text_cc_get_cash_failed);
            } else if ("pay_dispatch_order".equals(requestName)) {
                //预支付失败
                int messageResId;
                // Server codes -1 to -7 map to specific messages; any other non-zero code shows
                // the generic server error.
                switch (status) {
                    case -1:
                        messageResId = R.string.text_extra_error;
                        break;
                    case -2:
                        messageResId = R.string.text_order_opt_error_no_qual;
                        break;
                    case -3:
                        messageResId = R.string.text_order_opt_error_no_order;
                        break;
                    case -4:
                        messageResId = R.string.text_order_opt_error_status_has_changed;
                        break;
                    case -5:
                        messageResId = R.string.text_order_opt_error_no_company;
                        break;
                    case -6:
                        messageResId = R.string.text_order_opt_error_balance_less;
                        break;
                    case -7:
                        messageResId = R.string.text_order_opt_error_canceled;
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
