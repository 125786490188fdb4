/*
 * Shows what is owed on one order and pays it, for either a mall order (pay_order_type 0) or a
 * freight charge (type 1), taking the order id from the launch intent. Each resume requests the
 * order detail. Its response is parsed into an OrdersModel and reduced to remainingPrice, and then
 * a company account request follows; that response decides how much the account covers, sets the
 * pay button and binds the order views. The pay button either submits at once or first opens
 * PayModeSelectMergeActivity for the shortfall, and an OK result from that screen calls submitPay.
 * A successful payment opens MyOrdersActivity and closes this screen, while back goes through a
 * give-up dialog.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.list.MallOrderCouponAdapter;
import com.eldaren.prints.custom.adapter.list.MallOrderCreditPaperAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.MallOrderCouponModel;
import com.eldaren.prints.custom.models.mall.MallOrderCreditPaperModel;
import com.eldaren.prints.custom.models.mall.OrdersModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.BigDecimalUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付详情
 */
public class PayDetailsActivity extends MallBaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
    private Button payInstantBtn;
    private TextView orderNameTv;
    private TextView prepayAmountTv, cashCouponTv, companyAccountTv, companyAccountUseTv, payAmountTv;

    // the coupon list view
    private ListViewInScrollView cashCouponLv;
    private ListViewInScrollView creditPaperLv;

    // the adapter
    private MallOrderCouponAdapter cashCouponAdapter;
    private MallOrderCreditPaperAdapter creditPaperAdapter;

    // data model
    private OrdersModel order;
    /**
     * 0 for a mall order, 1 for freight, -1 when the extra is missing. It chooses the requests in
     * loadPayDetail and submitPay and the texts shown.
     */
    private int payOrderType;
    private String orderId;
    /**
     * Amount sent with the payment, the order amount times 100. submitPay and the pay button both
     * overwrite it.
     */
    private long payAmount;
    private double companyBalance;
    private String companyBalanceText, payNowText;
    /**
     * Shortfall left after the company balance is used. 0 means the account pays everything and no
     * pay mode screen is needed.
     */
    private double payNowAmount;
    // give up dialog
    private ConfirmDialog giveUpDialog;
    private View companyAccountLayout, cashCouponLayout, creditPaperLayout;

    private TextView creditPaperUseTv;
    // the payout amount
    private double remainingPrice;

    /**
     * Dialog callback for keep paying: it only closes the dialog, and any error from dismiss is
     * printed and ignored.
     */
    final void onGiveUpDismiss(View view) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onGiveUpConfirm(View view) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if dismiss threw, so giving up always leaves the screen.
        finish();
    }

    /**
     * Shows a waiting dialog that stays up until the company account response or an error closes
     * it. The response comes back to onSuccess with the given flag as urlFlag.
     */
    private void loadPayDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        if (payOrderType == 1) {
            ApiRequest.getFreightPayDetail(this, orderId, this, "get_freight_pay_detail");
        } else if (payOrderType == 0) {
            ApiRequest.getMallPayDetail(this, orderId, this, "get_mall_pay_detail");
        }
    }

    private void submitPay() {
        if (payOrderType == 1) {
            // Sends the freight amount times 100, cast to int, with the separate order number; for
            // example 12.5 becomes 1250.
            payAmount = (int) BigDecimalUtils.multiply2(order.getRepay_freight(), 100.0);
            ApiRequest.payOrderFreight(this, order.getOrder_separate_number(), payAmount, this,
                    "pay_order_freight");
        } else if (payOrderType == 0) {
            // A mall payment sends total_price times 100 along with the order number and the
            // receiver's name, phone and address from the loaded detail.
            payAmount = (int) BigDecimalUtils.multiply2(order.getTotal_price(), 100.0);
            ApiRequest.payOrderMall(this, order.getP_order_num(), payAmount, order.getRecv_name(),
                    order.getRecv_phone(), order.getRecv_addr(), this,
                    "pay_order_mall");
        }
    }

    private void showGiveUpDialog() {
        // If the detail has not loaded yet, back retries the load instead of offering to leave.
        if (order == null) {
            loadPayDetail();
            return;
        }
        if (giveUpDialog == null) {
            // The dialog is created once and reused; its texts and listeners are set again on
            // every show.
            giveUpDialog = ConfirmDialog.create((Context) this);
        }
        String message = "";
        if (payOrderType == 0) {
            message = getString(R.string.text_give_up_mall_pay_msg,
                    DateTimeUtils.formatDuration(order.getRemain_sec() * 1000L));
        } else if (payOrderType == 1) {
            message = getString(R.string.text_give_up_freeshp_pay_msg);
        }
        giveUpDialog.titleRes(R.string.text_give_up_mall_pay_title)
                .message(message)
                .firstButtonText(R.string.text_give_up_go_on)
                .secondButtonText(R.string.text_give_up_give_up)
                .firstButtonListener(this::onGiveUpDismiss)
                .secondButtonListener(this::onGiveUpConfirm);
        giveUpDialog.show();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.prepay_amount_title_tv)).setText(R.string.text_mall_pay_order_money);
        // title bar
        if (payOrderType == 1) {
            setPrintsTitle(R.string.text_mall_btn_freeshp);
        } else if (payOrderType == 0) {
            setPrintsTitle(R.string.text_mall_pay_order_title);
        }
        // title back
        findViewById(R.id.back_layout).setOnClickListener(this);
        // the pay instant
        payInstantBtn = (Button) findViewById(R.id.pay_instant_btn);
        payInstantBtn.setOnClickListener(this);
        // the order 信息
        orderNameTv = (TextView) findViewById(R.id.order_name_tv);
        prepayAmountTv = (TextView) findViewById(R.id.prepay_amount_tv);
        // 需要计算的
        cashCouponTv = (TextView) findViewById(R.id.cash_coupon_tv);
        companyAccountTv = (TextView) findViewById(R.id.company_account_tv);
        companyAccountUseTv = (TextView) findViewById(R.id.company_account_use_tv);
        payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);

        // 赠送优惠券
        cashCouponLv = (ListViewInScrollView) findViewById(R.id.cash_coupon_lv);
        // Both adapters start empty, and bindOrderDetail fills them once the detail arrives.
        ArrayList<MallOrderCouponModel> coupons = new ArrayList<MallOrderCouponModel>();
        cashCouponAdapter = new MallOrderCouponAdapter(this, coupons);
        cashCouponLv.setAdapter(cashCouponAdapter);

        // 赠送代金券
        creditPaperLv = (ListViewInScrollView) findViewById(R.id.credit_paper_lv);
        ArrayList<MallOrderCreditPaperModel> papers = new ArrayList<MallOrderCreditPaperModel>();
        creditPaperAdapter = new MallOrderCreditPaperAdapter(this, papers);
        creditPaperLv.setAdapter(creditPaperAdapter);

        companyAccountLayout = findViewById(R.id.company_account_layout);
        cashCouponLayout = findViewById(R.id.cash_coupon_layout);
        creditPaperLayout = findViewById(R.id.credit_paper_layout);

        creditPaperUseTv = (TextView) findViewById(R.id.credit_paper_use_tv);

    }

    /**
     * Needs both the order and the company balance, so it runs only from the company account
     * response.
     */
    private void bindOrderDetail() {
        if (order == null)
            return;
        // 计算金额
        String orderNum = "";
        // This local, not the payAmount field, holds the amount shown, in the order's own units.
        double payAmount = 0;
        if (payOrderType == 0) {
            // 商城订单需要支付的金额
            orderNum = order.getP_order_num();
            payAmount = order.getTotal_price();
        } else if (payOrderType == 1) {
            // 运费需要支付的金额
            orderNum = order.getOrder_separate_number();
            payAmount = order.getRepay_freight();
        }
        // The account row becomes visible only when something is still owed and the balance is
        // positive. When there is a debt but the balance is zero, its visibility is left as it
        // was.
        if (remainingPrice > 0) {
            // 公司账间有余额才显示此内容
            if (companyBalance > 0) {
                companyAccountLayout.setVisibility(View.VISIBLE);
            }
        } else {
            companyAccountLayout.setVisibility(View.GONE);
        }
        orderNameTv.setText(orderNum);
        prepayAmountTv.setText(MoneyFormat.formatCashText(PayDetailsActivity.this,
                payAmount));
        List<MallOrderCouponModel> coupons = order.getPackage_detail();
        // A null list hides the whole coupon section, but an empty non-null list still shows it.
        if (coupons != null) {
            cashCouponAdapter.replaceCoupons(coupons);
            cashCouponLayout.setVisibility(View.VISIBLE);
            cashCouponTv.setText(MoneyFormat.formatChargeDoubleText(PayDetailsActivity.this,
                    order.getPackage_balance()));
        } else {
            cashCouponLayout.setVisibility(View.GONE);
        }
        List<MallOrderCreditPaperModel> creditPapers = order.getCredit_detail();
        // Credit papers follow the same rule. credit_balance is divided by 100 for display, so
        // 1500 shows as 15.
        if (creditPapers != null) {
            creditPaperAdapter.replacePapers(creditPapers);
            creditPaperLayout.setVisibility(View.VISIBLE);
            creditPaperUseTv.setText(MoneyFormat.formatCashText(PayDetailsActivity.this,
                    order.getCredit_balance() / 100.0));// 代金券为分单位
        } else {
            creditPaperLayout.setVisibility(View.GONE);
        }
    }

    public void goToMyOrders() {
        // RESULT_OK is set before finish, so the launching screen receives it.
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.setClass(this, MyOrdersActivity.class);
        // Opens the orders screen on page 3 with the request code extra 257, then requests a
        // broadcast finish and closes this screen.
        intent.putExtra("extra_sel_tab_index", 3);
        intent.putExtra(EXTRA_REQUEST_CODE, 257);
        startActivity(intent);
        ActivityNavigator.broadcastRequestFinish(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1 is the pay mode screen started from onClick, and an OK result submits
                // the payment. This runs before onResume, which then reloads the detail.
                case 1:
                    submitPay();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.pay_instant_btn:
                // Ignored until the detail has loaded.
                if (order == null) {
                    return;
                }
                // 现在支付
                if (payNowAmount > 0) {
                    payAmount = (long) BigDecimalUtils.multiply2(payNowAmount, 100.0);
                    Intent intent = new Intent(this, PayModeSelectMergeActivity.class);
                    intent.putExtra("str_pay_amount", payNowText);
                    intent.putExtra("pay_amount", payAmount);
                    startActivityForResult(intent, 1);
                } else {
                    submitPay();
                }
                break;
            case R.id.back_layout:
                showGiveUpDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        Intent intent = getIntent();
        if (intent != null) {
            payOrderType = intent.getIntExtra("pay_order_type", -1);
            orderId = intent.getStringExtra("pay_order_id");
        }
        // A missing or blank id, or a missing type, shows an error and finishes. initViews is
        // skipped, and because the screen finishes in onCreate it never reaches onResume, so no
        // request is sent.
        if (orderId == null || TextUtils.isEmpty(orderId.trim()) || payOrderType == -1) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepting the back key sends it through the give-up dialog instead of closing the
        // screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the amounts current after returning from another screen.
        loadPayDetail();
    }

    @Override
    public void onSuccess(JSONObject data, int code, String msg, String urlFlag) {
        // Default toast text for error codes that none of the cases below match.
        int msgId = R.string.text_server_error;
        if (code == 0) {
            if ("get_freight_pay_detail".equals(urlFlag) ||
                    "get_mall_pay_detail".equals(urlFlag)) {
                if (data != null) {
                    order = new Gson().fromJson(data.toString(), OrdersModel.class);
                    // 计算欠款的金额
                    if ("get_mall_pay_detail".equals(urlFlag)) {
                        remainingPrice = BigDecimalUtils.subtract2(order.getTotal_price(),
                                order.getPackage_balance());
                        remainingPrice = BigDecimalUtils.subtract2(remainingPrice,
                                order.getCredit_balance() / 100.0);// 代金券为分单位
                    } else {
                        remainingPrice = BigDecimalUtils.subtract2(order.getRepay_freight(),
                                order.getPackage_balance());
                        remainingPrice = BigDecimalUtils.subtract2(remainingPrice,
                                order.getCredit_balance() / 100.0);// 代金券为分单位
                    }
                    // 公司账户金额
                    ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
                }
            } else if ("get_company_account_cash".equals(urlFlag)) {
                closeDialog();
                try {
                    if (data.has("balance")) {
                        companyBalance = data.getDouble("balance");
                        companyBalanceText = MoneyFormat.formatCashText(this, companyBalance);
                        companyAccountTv.setText(getString(R.string.text_pay_way_desc_account2, companyBalanceText));
                        // 当前欠款总与账号余额，写于支付按钮
                        if (BigDecimalUtils.subtract2(companyBalance, remainingPrice) >= 0) {
                            companyAccountUseTv.setText(MoneyFormat.formatChargeDoubleText(PayDetailsActivity.this,
                                    remainingPrice));
                            payInstantBtn.setText(R.string.text_commit_pay);
                            payAmountTv.setText(MoneyFormat.formatCashLongText(this, 0L));
                            payNowAmount = 0;
                        } else {
                            companyAccountUseTv.setText(MoneyFormat.formatChargeDoubleText(PayDetailsActivity.this,
                                    companyBalance));
                            payInstantBtn.setText(R.string.text_pay_now);
                            payNowAmount = BigDecimalUtils.subtract2(remainingPrice, companyBalance);
                            payNowText = MoneyFormat.formatCashText(this, payNowAmount);
                            payAmountTv.setText(payNowText);
                        }
                    } else {
                        // Without a balance field the failure text is shown, and the previous
                        // companyBalance stays in use.
                        companyAccountTv.setText(getString(R.string.text_cc_get_cash_failed));
                    }
                    // Binds the order views after the pay fields, inside the same try, so a JSON
                    // error skips the binding.
                    bindOrderDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("pay_order_mall".equals(urlFlag)
                    || "pay_order_freight".equals(urlFlag)) {
                // 支付成功
                ToastUtils.showToastRes(R.string.pay_result_success);
                // Success for both the mall and the freight payment opens the orders screen and
                // closes this one.
                goToMyOrders();
            } else {
                closeDialog();
            }
        } else {
            // Any failure closes the waiting dialog. Failures of the mall detail or company
            // account request show nothing more.
            closeDialog();
            // A freight detail error -1 leaves for the orders screen; other codes show the server
            // error text.
            if ("get_freight_pay_detail".equals(urlFlag)) {
                switch (code) {
                    case -1:
                        msgId = R.string.text_mall_error20;
                        goToMyOrders();
                        break;
                }
                ToastUtils.showToastRes(msgId);
            } else if ("pay_order_mall".equals(urlFlag)) {
                // Codes -5 and -6 also open the orders screen. Every code shows its toast and then
                // reloads the detail.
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
                        goToMyOrders();
                        break;
                    case -6:
                        msgId = R.string.text_mall_error16;
                        goToMyOrders();
                        break;
                    case -7:
                        msgId = R.string.text_error_no_qual;
                        break;
                    case -8:
                        msgId = R.string.text_mall_error26;
                        break;
                }
                ToastUtils.showToastRes(msgId);
                loadPayDetail();
            } else if ("pay_order_freight".equals(urlFlag)) {
                // Freight payment errors only show a toast; codes other than -1 and -3 show the
                // server error text.
                switch (code) {
                    case -1:
                        msgId = R.string.text_mall_error21;
                        break;
                    case -3:
                        msgId = R.string.text_mall_error23;
                        break;
                }
                ToastUtils.showToastRes(msgId);
            }
        }
    }
}
