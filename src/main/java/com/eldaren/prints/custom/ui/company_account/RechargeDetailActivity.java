/*
 * Shows one cash-flow record, whose sequence comes from the launching intent. onCreate either
 * closes the screen with an error toast when the sequence is missing, or calls requestDetail.
 * onSuccess parses the "detail" object into cashFlow and calls bindDetail, which fills the text
 * views and only then reveals the buttons layout.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.recharge.CashFlowModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 充值详情页面
 */
public class RechargeDetailActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback {

    private TextView orderNameTextView;

    private TextView balanceTextView;

    private TextView timeTextView;

    private TextView userNameTextView;

    private CashFlowModel cashFlow;

    /**
     * Stays -1 when the intent has no "extra_cash_seq", and onCreate then finishes the screen.
     */
    private int cashSeq = -1;

    private View buttonsLayout;

    /**
     * Shows a wait dialog that cannot be cancelled; the tag "get_cash_flow_detail" marks the reply
     * in onSuccess, which closes the dialog.
     */
    private void requestDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestTaskStatus(this, cashSeq, this, "get_cash_flow_detail");
    }

    private void initViews() {
        setPrintsTitle(R.string.text_prepayment_recharge_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        hideNextButton();
        orderNameTextView = (TextView) findViewById(R.id.order_name_tv);
        balanceTextView = (TextView) findViewById(R.id.order_balance_tv);
        timeTextView = (TextView) findViewById(R.id.order_time_tv);
        userNameTextView = (TextView) findViewById(R.id.order_user_name_tv);
        buttonsLayout = findViewById(R.id.btns_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            cashSeq = intent.getIntExtra("extra_cash_seq", -1);
        }
        if (cashSeq == -1) {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        } else {
            requestDetail();
        }
    }

    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * A parse failure is caught and printed, so cashFlow stays unset and bindDetail leaves the
     * screen empty.
     */
    @Override
    public void onSuccess(JSONObject result, int statusCode, String msg, String tag) {
        closeDialog();
        if (statusCode == 0) {
            try {
                if ("get_cash_flow_detail".equals(tag)) {
                    cashFlow = new Gson().fromJson(result.getString("detail"), CashFlowModel.class);
                }
                bindDetail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed status shows a toast but leaves the screen open.
            if ("get_cash_flow_detail".equals(tag)) {
                ToastUtils.showToastRes(R.string.text_cc_get_cash_flow_detail_failed);
            }
        }
    }

    /**
     * The amount is formatted by MoneyFormat.formatMoney inside the text_cc_cash_format string,
     * and null text fields show as blank. The buttons become visible only after a record has been
     * bound.
     */
    private void bindDetail() {
        if (cashFlow != null) {
            String cashText = getString(R.string.text_cc_cash_format,
                    MoneyFormat.formatMoney(cashFlow.getCash()));
            balanceTextView.setText(cashText);
            timeTextView.setText(cashFlow.getTs() == null ? "" : cashFlow.getTs());
            orderNameTextView.setText(cashFlow.getTypedesc() == null ? "" : cashFlow.getTypedesc());
            userNameTextView.setText(cashFlow.getName() == null ? "" : cashFlow.getName());
            buttonsLayout.setVisibility(View.VISIBLE);
        }
    }

}
