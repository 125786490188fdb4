/*
 * Shows payment details for one booking, fetched by the integer id in the "extra_res_id" intent
 * extra. initViews wires the views and then starts the detail request itself, so the request goes
 * out once per onCreate. onSuccess parses "orders_details" into bookingModel, and bindDetail
 * copies its fields into the views. The recharge button opens the pay-mode screen with request
 * code 3, and a RESULT_OK from it is passed on to this screen's caller before closing.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingOrderPayDetailActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

    private RelativeLayout troubleDetailLayout;
    private TextView serviceTypeTv, orderNoTv, applicantNameTv, payAmountTv, accountAmountTv;
    /**
     * -1 when the extra is missing. It is used both for the detail request and for the detail
     * screen opened from the trouble row.
     */
    private int resId;
    /**
     * Null until the first successful response, so the ask button does nothing until then.
     */
    private BookingModel bookingModel;

    private void initViews() {
        setPrintsTitle(R.string.text_pay_detail);
        findViewById(R.id.back_iv).setOnClickListener(this);
        troubleDetailLayout = (RelativeLayout) findViewById(R.id.view_trouble_detail_layout);
        serviceTypeTv = (TextView) findViewById(R.id.service_type_tv);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        applicantNameTv = (TextView) findViewById(R.id.applicant_name_tv);
        payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
        accountAmountTv = (TextView) findViewById(R.id.account_amount_tv);
        findViewById(R.id.ask_btn_iv).setOnClickListener(this);
        findViewById(R.id.recharge_btn_iv).setOnClickListener(this);
        troubleDetailLayout.setOnClickListener(this);
        requestBookingDetail();
    }

    private void requestBookingDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        // The second argument is passed as null and the booking is chosen by resId; the response
        // comes back under REQUEST_BOOKING_DETAIL.
        ApiRequest.requestBookingDetail(this, null, resId, this, REQUEST_BOOKING_DETAIL);
    }

    /**
     * Needs bookingModel set; onSuccess calls this only right after parsing it. Both amount views
     * show price, formatted through the same string resource.
     */
    private void bindDetail() {
        serviceTypeTv.setText(bookingModel.getSvr_type());
        accountAmountTv.setText(getString(R.string.text_mall_money, bookingModel.getPrice()));
        applicantNameTv.setText(bookingModel.getSposor_name());
        orderNoTv.setText(bookingModel.getOrders_number());
        payAmountTv.setText(getString(R.string.text_mall_money, bookingModel.getPrice()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the one used by the recharge button in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_trouble_detail_layout:
                ActivityNavigator.openBookingDetail(this, resId);
                break;
            case R.id.ask_btn_iv:
                if (bookingModel != null) {
                    ActivityNavigator.openChatByRecvInfo(this, bookingModel.getDis_uid(), 0, 0, 0, null);
                }
                break;
            case R.id.recharge_btn_iv:
                ActivityNavigator.openPayModeSelect(BookingOrderPayDetailActivity.this, true, 3);
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_order_pay_detail);
        Intent intent = getIntent();
        if (intent != null) {
            resId = intent.getIntExtra("extra_res_id", -1);
        }
        // A missing extra shows a toast, yet the screen still builds and requests the detail with
        // id -1.
        if (resId == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
        }
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
    }

    private static final String REQUEST_BOOKING_DETAIL = "request_booking_order_detail";

    @Override
    public void onSuccess(JSONObject result, int resultCode, String message, String requestTag) {
        closeDialog();
        // A non-zero result code only closes the dialog and shows nothing.
        if (resultCode == 0) {
            if (REQUEST_BOOKING_DETAIL.equals(requestTag)) {
                try {
                    if (result.has("orders_details")) {
                        bookingModel = new Gson().fromJson(result.get("orders_details").toString(), BookingModel.class);
                        bindDetail();
                    }
                } catch (JSONException e) {
                    // The error is logged and the views keep their earlier content.
                    e.printStackTrace();
                }
            }
        }
    }
}
