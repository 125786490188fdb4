/*
 * Pays for a booking order passed in as a serialized BookingModel under "extra_order_model". The
 * order is covered first by its package balance and then by the account balance. onCreate binds
 * the order and then asks for the account cash. The cash response works out the amount still owed
 * and enables the pay button only when package balance plus account balance reach the price. The
 * top-up row opens the pay-mode screen with request code 1, and a RESULT_OK from it re-requests
 * the cash so the check runs again. Back, by key or by the title row, asks through a confirm
 * dialog before closing, and a successful payment returns RESULT_OK to the caller.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

public class BookingOrderPayActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback {

    /**
     * Tags that match each response in onSuccess to the request that produced it.
     */
    private static final String REQUEST_GET_ACCOUNT_CASH = "get_account_cash";
    private static final String REQUEST_PAY_BOOKING = "pay_booking_order";

    /**
     * Non-null once onCreate gets past its check, because a missing extra closes the screen before
     * any views or requests are set up.
     */
    private BookingModel orderModel;

    private LinearLayout balanceLessLayout;
    private LinearLayout couponLayout;

    private TextView orderNameTv;
    private TextView orderAmountTv;
    private TextView couponTv;
    private TextView payAmountTv;
    private TextView amountTv;

    private Button payBtn;

    /**
     * Built on first use and then reused; its texts and listeners are set again each time it is
     * shown.
     */
    private ConfirmDialog giveUpDialog;

    /**
     * Set by each account-cash response to price minus package balance, or to 0 when the package
     * balance covers the price.
     */
    private double needPayAmount;
    /**
     * The last account balance read from a cash response.
     */
    private double balance;

    private void initViews() {
        setPrintsTitle(R.string.text_booking_order_pay_page_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        balanceLessLayout = (LinearLayout) findViewById(R.id.balance_less_layout);
        couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
        balanceLessLayout.setOnClickListener(this);

        orderNameTv = (TextView) findViewById(R.id.order_name_tv);
        orderAmountTv = (TextView) findViewById(R.id.order_amount_tv);
        couponTv = (TextView) findViewById(R.id.coupon_tv);
        amountTv = (TextView) findViewById(R.id.amount_tv);
        payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);

        payBtn = (Button) findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(this);
    }

    /**
     * Package-private, so other classes in this package can call it. Any error from dismiss is
     * only logged, and the screen still closes.
     */
    final void onGiveUpConfirmed(View view) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
    private void requestAccountCash() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestAccountCash(this, this, REQUEST_GET_ACCOUNT_CASH);
    }


    /**
     * Only dismisses the dialog; the pay screen stays open.
     */
    final void onGiveUpCanceled(View view) {
        try {
            giveUpDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindOrderInfo() {
        if (orderModel != null) {
            String orderName = getString(R.string.text_booking_order_detail_name_format, orderModel.getOrder_name());
            orderNameTv.setText(orderName);
            double orderPrice = orderModel.getPrice();
            String orderPricetext = MoneyFormat.formatCashText(BookingOrderPayActivity.this, orderPrice);
            orderAmountTv.setText(orderPricetext);
            // A package balance of zero or less hides the coupon row; otherwise the row shows its
            // amount.
            if (orderModel.getPackage_balance() <= 0) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                String couponText = MoneyFormat.formatCashText(this, orderModel.getPackage_balance());
                couponTv.setText(couponText);
            }
        }
    }

    private void showGiveUpDialog(){
        if (giveUpDialog == null) {
            giveUpDialog = ConfirmDialog.create(BookingOrderPayActivity.this);
        }
        giveUpDialog.setTitleText(R.string.text_give_up_mall_pay_title)
                .setPositiveText(R.string.text_give_up_go_on)
                .setNegativeText(R.string.text_give_up_give_up)
                .setPositiveListener(BookingOrderPayGiveUpCancelListener.create(BookingOrderPayActivity.this))
                .setNegativeListener(BookingOrderPayGiveUpConfirmListener.create(BookingOrderPayActivity.this));
        giveUpDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used by the top-up row in onClick. Only a RESULT_OK return
        // triggers a new balance fetch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    requestAccountCash();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                showGiveUpDialog();
                break;
            case R.id.balance_less_layout:
                ActivityNavigator.openPayModeSelect(BookingOrderPayActivity.this, true, 1);
                break;
            case R.id.pay_btn:
                showDialog(R.string.text_dialog_waiting, false);
                // orderModel is non-null here, because the button is only wired after onCreate's
                // null check. The result arrives in onSuccess under REQUEST_PAY_BOOKING.
                ApiRequest.requestPayBookingOrder(this,orderModel.getOrders_number(),this,REQUEST_PAY_BOOKING);
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_pay);
        Intent intent = getIntent();
        if (intent != null) {
            orderModel = (BookingModel) intent.getSerializableExtra("extra_order_model");
        }
        if (orderModel == null) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            initViews();
            bindOrderInfo();
            requestAccountCash();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware back key is consumed here, so it shows the same give-up dialog as the
        // title's back row instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showGiveUpDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onSuccess(JSONObject result, int resultCode, String message, String requestTag) {
        closeDialog();
        if (resultCode == 0) {

            if (REQUEST_GET_ACCOUNT_CASH.equals(requestTag)) {
                try {
                    if (result.has("balance")) {
                        balance = result.getDouble("balance");
                        String balanceText = MoneyFormat.formatCashText(this, balance);
                        amountTv.setText(balanceText);
                        // With orderModel null, both price and package balance stay 0, and 0 >= 0
                        // takes the nothing-to-pay branch.
                        double orderPriceText = 0.0;
                        double packageBalance;
                        if (orderModel != null) {
                            packageBalance = orderModel.getPackage_balance();
                            orderPriceText = orderModel.getPrice();
                        } else {
                            packageBalance = 0.0;
                        }
                        couponTv.setText(MoneyFormat.formatCashText(this, packageBalance));
                        // Example: price 100, package balance 30 and account balance 50 give
                        // needPayAmount 70. Since 30 + 50 = 80 is below 100, the top-up row shows
                        // and paying is disabled. With a balance of 80 the sum is 110 and paying
                        // is enabled.
                        if(packageBalance >= orderPriceText){
                            payAmountTv.setText(MoneyFormat.formatCashText(this, 0.0));
                            needPayAmount = 0;
                            balanceLessLayout.setVisibility(View.GONE);
                            payBtn.setEnabled(true);
                        }else {
                            needPayAmount = orderPriceText - packageBalance;
                            payAmountTv.setText(MoneyFormat.formatCashText(this, Math.abs(needPayAmount)));
                            if((packageBalance + balance) >= orderPriceText){
                                balanceLessLayout.setVisibility(View.GONE);
                                payBtn.setEnabled(true);
                            }else{
                                balanceLessLayout.setVisibility(View.VISIBLE);
                                payBtn.setEnabled(false);
                            }
                        }
                    } else {
                        // With no "balance" key, the failure text goes into the balance view,
                        // and the pay button and top-up row keep their state.
                        amountTv.setText(R.string.text_cc_get_cash_failed);
                    }
                } catch (Exception e) {
                    // A JSONException from getDouble, or any other error in this block, is only
                    // logged; the views keep whatever was already set.
                    e.printStackTrace();
                }
            } else if(REQUEST_PAY_BOOKING.equals(requestTag)){
                // On success a toast is shown and the screen returns RESULT_OK and closes, so a
                // caller waiting for a result can react.
                ToastUtils.showToastRes(R.string.text_booking_order_pay_success);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // A failed cash request only shows a toast; the pay button and the top-up row keep
            // their state.
            if (REQUEST_GET_ACCOUNT_CASH.equals(requestTag)) {
                ToastUtils.showToastRes(R.string.text_cc_get_cash_failed);
            } else if (REQUEST_PAY_BOOKING.equals(requestTag)){
                int msgId;
                // Codes -1, -2 and -3 each map to their own message resource; any other failure
                // code shows the generic pay-failed text.
                switch (resultCode) {
                    case -1:
                        msgId = R.string.text_order_opt_error_payed;
                        break;
                    case -2:
                        msgId = R.string.text_order_opt_error_balance_less;
                        break;
                    case -3:
                        msgId = R.string.text_order_opt_error_canceled;
                        break;
                    default:
                        msgId = R.string.text_booking_order_pay_failed;
                        break;
                }
                ToastUtils.showToastRes(msgId);
            }
        }
    }
}
