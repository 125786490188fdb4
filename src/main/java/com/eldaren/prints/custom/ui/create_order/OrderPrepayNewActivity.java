/*
 * Loads a prepay order by its number and settles it, first from the account balance and then, for
 * any shortfall, through a separate payment-mode screen. Each onResume requests the order details.
 * onSuccess parses them, works out what is owed after coupon and credit balances, splits that
 * between the balance and a remaining amount to pay, then fills the views. The pay button either
 * opens the payment screen for a result or, when nothing remains to pay, asks the server to pay
 * directly; a successful payment-screen result sends that same request. Both requests share one
 * callback and are told apart by their string tag.
 */
package com.eldaren.prints.custom.ui.create_order;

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
import com.eldaren.prints.custom.adapter.list.MallOrderCreditPaperAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.models.create_order.ServiceOrderPayModel;
import com.eldaren.prints.custom.models.mall.MallOrderCreditPaperModel;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.mall.pay_rechange.PayModeSelectMergeActivity;
import com.eldaren.prints.custom.ui.view.ListViewInScrollView;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and network callback, so every request passes this and every
 * response arrives in onSuccess or onError.
 */
public class OrderPrepayNewActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Required non-blank extra; without it the activity finishes before any view is set up.
     */
    private String orderNum;
    private TextView orderNameTv;
    private TextView prepayAmountTv;
    private TextView cashCouponTv;
    private TextView companyAccountTv;
    private TextView companyAccountUseTv;
    private TextView payAmountTv;
    private ListViewInScrollView cashCouponLv;
    private ListViewInScrollView creditPaperLv;
    private MallOrderCreditPaperAdapter cashCouponAdapter;
    private MallOrderCreditPaperAdapter creditPaperAdapter;
    private View companyAccountLayout;
    private View cashCouponLayout;
    private View creditPaperLayout;
    private TextView creditPaperUseTv;
    private Button payBtn;
    private ConfirmDialog giveUpDialog;

    /**
     * Stays null until the first successful details response, and while null the pay button does
     * nothing and back leaves at once.
     */
    private ServiceOrderPayModel orderModel;


    /**
     * Both lists start on empty adapters that refreshOrderInfo later fills through replacePapers.
     * This must run before any response arrives, since onSuccess writes straight into these views.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_mall_pay_order_title);
        TextView prepayAmountTitle = (TextView) findViewById(R.id.prepay_amount_title_tv);
        prepayAmountTitle.setText(R.string.text_mall_pay_order_money);
        findViewById(R.id.back_layout).setOnClickListener(this);
        payBtn = (Button) findViewById(R.id.pay_instant_btn);
        payBtn.setOnClickListener(this);
        orderNameTv = (TextView) findViewById(R.id.order_name_tv);
        prepayAmountTv = (TextView) findViewById(R.id.prepay_amount_tv);

        cashCouponTv = (TextView) findViewById(R.id.cash_coupon_tv);
        companyAccountTv = (TextView) findViewById(R.id.company_account_tv);
        companyAccountUseTv = (TextView) findViewById(R.id.company_account_use_tv);
        payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
        cashCouponLv = (ListViewInScrollView) findViewById(R.id.cash_coupon_lv);
        List<MallOrderCreditPaperModel> cashCoupons = new ArrayList<>();
        cashCouponAdapter = new MallOrderCreditPaperAdapter(this, cashCoupons);
        cashCouponLv.setAdapter(cashCouponAdapter);

        creditPaperLv = (ListViewInScrollView) findViewById(R.id.credit_paper_lv);
        List<MallOrderCreditPaperModel> creditPapers = new ArrayList<>();
        creditPaperAdapter = new MallOrderCreditPaperAdapter(this, creditPapers);
        creditPaperLv.setAdapter(creditPaperAdapter);

        companyAccountLayout = findViewById(R.id.company_account_layout);
        cashCouponLayout = findViewById(R.id.cash_coupon_layout);
        creditPaperLayout = findViewById(R.id.credit_paper_layout);
        creditPaperUseTv = (TextView) findViewById(R.id.credit_paper_use_tv);
    }

    /**
     * Prepay minus the coupon and credit balances, e.g. 1000 - 200 - 100 = 700.
     */
    private long owedAmount;//应付款
    private long balance;//结余
    private String balanceText;
    /**
     * Zero when the balance covers owedAmount, otherwise owedAmount minus balance.
     */
    private long payAmount;//需付款
    private String payAmountText;
    private static final int REQUEST_CODE_MALL_PAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_pay_order_num");
        }
        // The second check rejects a whitespace-only number. Calling finish inside onCreate skips
        // onResume, so no details request goes out for a bad number.
        if (TextUtils.isEmpty(orderNum) || TextUtils.isEmpty(orderNum.trim())) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen confirms the order with the server; any other
        // result just returns here, and onResume reloads the details.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_MALL_PAY:
                        ApiRequest.requestPayOrder(OrderPrepayNewActivity.this, orderNum, OrderPrepayNewActivity.this, "request_pay_order");
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the payment screen, so the
        // amounts shown match the latest server state.
        requestOrderDetail();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_layout:
                showGiveUpDialog();
                break;
            case R.id.pay_instant_btn:
                if (orderModel != null) {
                    // A zero payAmount means the balance covers everything, so the payment screen
                    // is skipped and the order is paid directly.
                    if (payAmount > 0l) {
                        intent = new Intent(this, PayModeSelectMergeActivity.class);
                        //需付款
                        intent.putExtra("str_pay_amount", payAmountText);
                        intent.putExtra("pay_amount", payAmount);
                        startActivityForResult(intent, REQUEST_CODE_MALL_PAY);
                    } else {
                        ApiRequest.requestPayOrder(this, orderNum, this, "request_pay_order");
                    }
                }
                break;
        }
    }

    private void showGiveUpDialog() {
        // Until details have loaded, back leaves directly instead of offering the dialog.
        if (orderModel == null) {
            finish();
            return;
        }
        // The dialog is built once and reused, but its texts and listeners are set again on each
        // show.
        if (giveUpDialog == null) {
            giveUpDialog = ConfirmDialog.create((Context) this);
        }
        giveUpDialog.setTitle(R.string.text_give_up_mall_pay_title)
                .setMessage("")
                .setConfirmText(R.string.text_give_up_go_on)
                .setCancelText(R.string.text_give_up_give_up)
                .setConfirmListener(PrepayNewGiveUpConfirmClickListener.create(this))
                .setCancelListener(PrepayNewGiveUpCancelClickListener.create(this));
        giveUpDialog.show();
    }

    /**
     * Closes the dialog and keeps the activity open.
     */
    final void onGiveUpConfirmed(View v) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss failures are only logged, so finish still runs.
     */
    final void onGiveUpCancelled(View v) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void requestOrderDetail() {
        // The non-cancelable wait dialog is closed again in onSuccess or onError.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestPayOrderDetail(this, orderNum, this, "request_pay_order_detail");
    }

    @Override
    public void onSuccess(JSONObject rspObj, int code, String msgId, String tag) {
        closeDialog();
        // Code 0 means success, and the tag decides which request it answers.
        if (code == 0) {
            if ("request_pay_order_detail".equals(tag)) {
                // A response without details leaves orderModel, the amounts and the views
                // unchanged.
                if (rspObj.has("details")) {
                    try {
                        orderModel = new Gson().fromJson(rspObj.get("details").toString(), ServiceOrderPayModel.class);
                        //应付款
                        owedAmount = orderModel.getPrepay() - orderModel.getPackage_balance() - orderModel.getCredit_balance();
                        balance = orderModel.getBalance();
                        balanceText = MoneyFormat.formatCashLongText(this, balance);
                        companyAccountTv.setText(getString(R.string.text_pay_way_desc_account2, balanceText));
                        // With owedAmount 700 and balance 800, the balance covers 700 and
                        // payAmount is 0. With balance 500, all 500 is used and payAmount becomes
                        // 200.
                        if (balance - owedAmount >= 0) {
                            companyAccountUseTv.setText(MoneyFormat.formatChargeText(this, owedAmount));
                            payBtn.setText(R.string.text_commit_pay);
                            payAmountTv.setText(MoneyFormat.formatCashLongText(this, 0L));
                            payAmount = 0;
                        } else {
                            companyAccountUseTv.setText(MoneyFormat.formatChargeText(this, balance));
                            payBtn.setText(R.string.text_pay_now);
                            payAmount = owedAmount - balance;
                            payAmountText = MoneyFormat.formatCashLongText(this, payAmount);
                            payAmountTv.setText(payAmountText);
                        }
                        // Must follow the amount calculation, because refreshOrderInfo reads
                        // owedAmount and balance to decide whether the account row shows.
                        refreshOrderInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if ("request_pay_order".equals(tag)) {
                ToastUtils.showToastRes(R.string.pay_result_success);
                // Tells the caller the order was paid before closing.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if ("request_pay_order".equals(tag)) {
                int errorResId;
                // Codes -1 and -2 finish the activity after choosing their message; -3 and any
                // other code keep it open.
                switch (code) {
                    default:
                        errorResId = R.string.text_server_error;
                        break;
                    case -1:
                        errorResId = R.string.text_mall_error15;
                        finish();
                        break;
                    case -2:
                        errorResId = R.string.text_mall_error16;
                        finish();
                        break;
                    case -3:
                        errorResId = R.string.text_order_opt_error_balance_less;
                        break;
                }
                ToastUtils.showToastRes(errorResId);
                // Every failed pay request then reloads the details.
                requestOrderDetail();
            } else {
                // Failed details requests only show the server message, when one is given.
                if (!TextUtils.isEmpty(msgId)) {
                    ToastUtils.showToast(msgId);
                }
            }
        }
    }

    @Override
    public void onError() {
        // A network error only closes the wait dialog and keeps the current state.
        closeDialog();
    }

    private void refreshOrderInfo() {
        if (orderModel != null) {
            String orderNum = orderModel.getOrder_num();
            long prepayAmount = orderModel.getPrepay();
            // The account row shows only when something is owed and the balance is positive.
            if (owedAmount > 0) {
                if (balance > 0) {
                    companyAccountLayout.setVisibility(View.VISIBLE);
                } else {
                    companyAccountLayout.setVisibility(View.GONE);
                }
            } else {
                companyAccountLayout.setVisibility(View.GONE);
            }
            orderNameTv.setText(orderNum);
            prepayAmountTv.setText(MoneyFormat.formatCashLongText(this, prepayAmount));
            List<MallOrderCreditPaperModel> cashCoupons = orderModel.getPackage_detail();
            // A null list hides the section, while an empty list still shows it.
            if (cashCoupons != null) {
                cashCouponAdapter.replacePapers(cashCoupons);
                cashCouponLayout.setVisibility(View.VISIBLE);
                //现金券使用额
                cashCouponTv.setText(MoneyFormat.formatChargeText(this, orderModel.getPackage_balance()));
            } else {
                cashCouponLayout.setVisibility(View.GONE);
            }

            List<MallOrderCreditPaperModel> creditPapers = orderModel.getCredit_detail();
            if (creditPapers != null) {
                creditPaperAdapter.replacePapers(creditPapers);
                creditPaperLayout.setVisibility(View.VISIBLE);
                creditPaperUseTv.setText(MoneyFormat.formatChargeText(this, orderModel.getCredit_balance()));
            } else {
                creditPaperLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the give-up flow, while other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
