/*
 * Shows one booking order, fetched by the order number passed in the "extra_order_num" intent
 * extra, and lets the user go on to pay for it. onCreate checks the extra, wires the views, then
 * starts the detail request. onSuccess parses the "orders_details" object into bookingModel, and
 * bindOrderDetail fills the screen from it. The same bookingModel is handed to the pay screen when
 * the action button is tapped, with request code 1. When that screen returns RESULT_OK, this
 * screen also returns RESULT_OK and closes, so its own caller learns the order was handled.
 */
package com.eldaren.prints.custom.ui.bookings;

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
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingOrderActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback {

    /**
     * Tag passed with the detail request and checked again in onSuccess, so each response is
     * matched to the call that made it.
     */
    private static final String REQUEST_GET_BOOKING_ORDER_DETAIL = "get_booking_order_detail";

    /**
     * Order number from the intent. If it is absent or empty, onCreate closes the screen before
     * any view or request is set up.
     */
    private String orderNum;
    /**
     * Stays null until a detail response parses. While it is null, bindOrderDetail and the action
     * button both do nothing.
     */
    private BookingModel bookingModel;

    private LinearLayout bookingTimeLayout;
    private LinearLayout settledBookingUserLayout;
    private LinearLayout settledLayout;
    private LinearLayout unSettledLayout;

    private TextView orderNameTv;
    private TextView orderNumTv;
    private TextView createTimeTv;
    private TextView serverTypeTv;
    private TextView bookingTimeTv;
    private TextView bookingUserNameTv;
    private TextView bookingUserNameTv1;
    private TextView amountTv;
    private TextView settledPrePayAmountTv;
    private TextView settledAmountTitleTv;
    private TextView settledAmountTv;
    private TextView settledRealPayAmountTv;

    private TextView settledPrePayAmountTv1;

    private LinearLayout settledPriceLayout;

    private Button okBtn;

    /**
     * Must run after setContentView, because every lookup here reads the layout set in onCreate.
     * The back row and the action button both route to onClick.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_booking_order_page_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        bookingTimeLayout = (LinearLayout) findViewById(R.id.booking_time_layout);
        settledBookingUserLayout = (LinearLayout) findViewById(R.id.settled_booking_user_layout);
        settledLayout = (LinearLayout) findViewById(R.id.settled_layout);
        unSettledLayout = (LinearLayout) findViewById(R.id.un_settled_layout);

        orderNameTv = (TextView) findViewById(R.id.order_name_tv);
        orderNumTv = (TextView) findViewById(R.id.order_num_tv);
        createTimeTv = (TextView) findViewById(R.id.create_time_tv);
        serverTypeTv = (TextView) findViewById(R.id.server_type_tv);
        bookingTimeTv = (TextView) findViewById(R.id.booking_time_tv);
        bookingUserNameTv = (TextView) findViewById(R.id.booking_user_name_tv);
        bookingUserNameTv1 = (TextView) findViewById(R.id.booking_user_name_tv1);
        amountTv = (TextView) findViewById(R.id.amount_tv);
        settledPrePayAmountTv = (TextView) findViewById(R.id.settled_pre_pay_amount_tv);
        settledPrePayAmountTv1 = (TextView) findViewById(R.id.settled_pre_pay_amount_tv1);
        settledAmountTitleTv = (TextView) findViewById(R.id.settled_amount_title_tv);
        settledAmountTv = (TextView) findViewById(R.id.settled_amount_tv);
        settledRealPayAmountTv = (TextView) findViewById(R.id.settled_real_pay_amount_tv);

        settledPriceLayout = (LinearLayout) findViewById(R.id.settled_price_layout);

        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
    }

    private void requestOrderDetail() {
        // The waiting dialog cannot be canceled and stays up until onSuccess or onError closes it.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestBookingOrderDetail(
                this,
                orderNum,
                this,
                REQUEST_GET_BOOKING_ORDER_DETAIL);
    }

    /**
     * Fills every view from bookingModel. Most fields that come back null leave the view's current
     * text; a null or empty booking time hides its whole row instead.
     */
    private void bindOrderDetail() {
        if (bookingModel != null) {
            String orderName = getString(R.string.text_booking_order_detail_name_format, bookingModel.getOrder_name());
            orderNameTv.setText(orderName);
            // This local shadows the orderNum field, so the field keeps the value read from the
            // intent.
            String orderNum = bookingModel.getOrders_number();
            if (orderNum != null) {
                orderNumTv.setText(orderNum);
            }
            String createTime = bookingModel.getCreate_time();
            if (createTime != null) {
                createTimeTv.setText(createTime);
            }
            String serverType = bookingModel.getSvr_type();
            serverTypeTv.setText(serverType);
            String bookingTime = bookingModel.getReservation_time();
            if (TextUtils.isEmpty(bookingTime)) {
                bookingTimeLayout.setVisibility(View.GONE);
            } else {
                bookingTimeLayout.setVisibility(View.VISIBLE);
                bookingTimeTv.setText(bookingTime);
            }
            // price is shown as the prepaid amount, and real_price as both the amount due and the
            // amount finally paid.
            double originPrice = bookingModel.getPrice();
            String originPriceText = MoneyFormat.formatCashText(this, originPrice);
            double realPrice = bookingModel.getReal_price();
            String realPriceText = MoneyFormat.formatCashText(this, realPrice);
            amountTv.setText(realPriceText);
            settledPrePayAmountTv.setText(originPriceText);
            settledPrePayAmountTv1.setText(originPriceText);
            // The sign of the difference picks the label and colour, and its absolute value is
            // what is shown. For price 100 and real_price 80 the delta is 20, so 20 shows in green
            // under the refund title. For 80 and 100 the delta is -20, so 20 shows in red under
            // the account-pay title. Equal prices hide the row.
            double deltaPrice = originPrice - realPrice;
            double deltaPriceAbs = Math.abs(deltaPrice);
            String deltaPriceText = MoneyFormat.formatCashText(this, deltaPriceAbs);
            settledAmountTv.setText(deltaPriceText);
            if (deltaPrice == 0) {
                settledPriceLayout.setVisibility(View.GONE);
            } else {
                settledPriceLayout.setVisibility(View.VISIBLE);
                if (deltaPrice > 0) {
                    settledAmountTitleTv.setText(R.string.text_booking_order_settled_prepay_back);
                    settledAmountTv.setTextColor(getResources().getColor(R.color.prints_income_cash_green));
                } else {
                    settledAmountTitleTv.setText(R.string.text_booking_order_settled_account_pay);
                    settledAmountTv.setTextColor(getResources().getColor(R.color.prints_red));
                }
            }
            settledRealPayAmountTv.setText(realPriceText);

            String bookingUserName = bookingModel.getSposor_name();
            if (bookingUserName != null) {
                bookingUserNameTv.setText(bookingUserName);
                bookingUserNameTv1.setText(bookingUserName);
            }

            // The model supplies the label, background and text colour from its status; case 0
            // below then replaces the label with the confirm text.
            okBtn.setText(bookingModel.getStatusTextId());
            okBtn.setBackgroundResource(bookingModel.getBackgroundResId());
            okBtn.setTextColor(getResources().getColor(bookingModel.getTextColorResId()));

            // Only status 0 can be confirmed; status 5 shows the settled details
            switch (bookingModel.getOrder_status()) {
                // Statuses 3, 10, 11, 12 and 13 all behave alike: the button is disabled and the
                // unsettled section is shown. A status not listed leaves the button's enabled
                // state and the three sections as they were.
                case 0:
                    okBtn.setText(R.string.text_booking_order_confirm_order);
                    okBtn.setEnabled(true);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.VISIBLE);
                    settledLayout.setVisibility(View.VISIBLE);
                    unSettledLayout.setVisibility(View.GONE);
                    break;
                case 10:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
                case 12:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    okBtn.setEnabled(false);
                    settledBookingUserLayout.setVisibility(View.GONE);
                    settledLayout.setVisibility(View.GONE);
                    unSettledLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one passed to openBookingOrderPay in onClick, so this reacts only
        // to the pay screen. A canceled pay leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.ok_btn:
                // Before the detail response arrives, a tap here does nothing.
                if (bookingModel != null) {
                    ActivityNavigator.openBookingOrderPay(this, bookingModel,true,1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order);
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra("extra_order_num");
        }
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats that
        // the same as an empty string.
        if (TextUtils.isEmpty(orderNum)) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            // finish does not stop the rest of onCreate, so it is the else branch that keeps the
            // views and the request from being set up.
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
    public void onSuccess(JSONObject result, int resultCode, String message, String requestTag) {
        // The dialog is closed first on every response, whether it succeeded or not.
        closeDialog();
        if (resultCode == 0) {
            if (REQUEST_GET_BOOKING_ORDER_DETAIL.equals(requestTag)) {
                if (result.has("orders_details")) {
                    try {
                        // A JSONException from get leaves bookingModel unchanged. bindOrderDetail
                        // still runs afterwards and skips everything if the model is still null.
                        bookingModel = new Gson().fromJson(result.get("orders_details").toString(), BookingModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bindOrderDetail();
                }
            }
        } else {
            if (REQUEST_GET_BOOKING_ORDER_DETAIL.equals(requestTag)) {
                // The server's message is preferred; an empty or null one falls back to the
                // generic failure text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showToastRes(R.string.text_get_data_failed);
                } else {
                    ToastUtils.showToast(message);
                }
            }
        }
    }
}
