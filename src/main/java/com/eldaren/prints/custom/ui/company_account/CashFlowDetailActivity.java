/*
 * Shows one cash flow record. onCreate reads the seq from the intent and closes the page with a
 * toast when the seq is missing; otherwise requestDetail shows the waiting dialog and sends the
 * request. onSuccess parses the reply into cashFlow, and bindDetail copies its fields into the
 * views. The voucher grid's clicks go through CashFlowDetailItemClickListener to
 * onCashFlowItemClick, which opens the image viewer at the tapped picture.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ImageGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.recharge.CashFlowModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 资金流水详情
 * Opened from a cash flow row with the row's seq under "extra_cash_seq"; the detail arrives under
 * "detail" for the "get_cash_flow_detail" tag, as in RechargeDetailActivity. Voucher pictures open
 * the image viewer.
 */
public class CashFlowDetailActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback {

    private TextView typeText;
    private TextView cashText;
    private TextView timeText;
    private TextView payWayText;
    private TextView tidText;
    private TextView remainText;
    private TextView nameText;
    private TextView periodText;
    private TextView remarkText;
    private View pictureLayout;
    private GridView pictureGridView;

    /**
     * Null until a detail reply parses; bindDetail returns early while it is null.
     */
    private CashFlowModel cashFlow;

    /**
     * -1 marks a missing extra; onCreate closes the page then.
     */
    private int cashSeq = -1;

    /**
     * Runs before the extra is read, so the views exist even when onCreate then closes the page.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_cash_flow_detail_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        hideNextButton();
        typeText = (TextView) findViewById(R.id.cash_flow_type_tv);
        cashText = (TextView) findViewById(R.id.cash_flow_cash_tv);
        timeText = (TextView) findViewById(R.id.cash_flow_time_tv);
        payWayText = (TextView) findViewById(R.id.cash_flow_pay_way_tv);
        tidText = (TextView) findViewById(R.id.cash_flow_tid_tv);
        remainText = (TextView) findViewById(R.id.cash_flow_remain_tv);
        nameText = (TextView) findViewById(R.id.cash_flow_name_tv);
        periodText = (TextView) findViewById(R.id.cash_flow_period_tv);
        remarkText = (TextView) findViewById(R.id.cash_flow_remark_tv);
        pictureLayout = findViewById(R.id.view_image_layout);
        pictureGridView = (GridView) findViewById(R.id.view_image_gv);
    }

    private void requestDetail() {
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestTaskStatus(this, cashSeq, this, "get_cash_flow_detail");
    }

    /**
     * Missing fields show as empty text; non-null values pass through unchanged.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    private void bindDetail() {
        if (cashFlow == null) {
            return;
        }
        typeText.setText(textOf(cashFlow.getTypedesc()));
        String cash = MoneyFormat.formatMoney(cashFlow.getCash());
        // Income gets a "+" and pay a "-" in front of formatMoney's result, so a formatted "12.50"
        // becomes "+12.50" or "-12.50"; other types stay unsigned.
        switch (cashFlow.getType()) {
            case CashFlowModel.CASH_FLOW_TYPE_INCOME:
                cash = "+" + cash;
                break;
            case CashFlowModel.CASH_FLOW_TYPE_PAY:
                cash = "-" + cash;
                break;
            default:
                break;
        }
        cashText.setText(getString(R.string.text_cc_cash_format, cash));
        // The model supplies a color resource id, which is resolved here.
        cashText.setTextColor(getResources().getColor(cashFlow.getCashTextColor()));
        timeText.setText(textOf(cashFlow.getTs()));
        payWayText.setText(textOf(cashFlow.getPtypedesc()));
        tidText.setText(textOf(cashFlow.getTid()));
        remainText.setText(MoneyFormat.formatCashText(this, cashFlow.getRcash()));
        nameText.setText(textOf(cashFlow.getName()));
        // The period is blank only when both ends are empty; a start of "A" with no end still
        // shows "A - ".
        if (TextUtils.isEmpty(cashFlow.getStarttime()) && TextUtils.isEmpty(cashFlow.getEndtime())) {
            periodText.setText("");
        } else {
            periodText.setText(textOf(cashFlow.getStarttime()) + " - " + textOf(cashFlow.getEndtime()));
        }
        remarkText.setText(textOf(cashFlow.getRemark()));

        String[] pictures = cashFlow.getPic();
        // A null or empty picture array hides the whole voucher section.
        if (pictures == null || pictures.length == 0) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
            pictureGridView.setAdapter(new ImageGridAdapter(this, pictures));
            // The listener gets the same array as the adapter, so a grid position indexes the
            // matching picture.
            pictureGridView.setOnItemClickListener(CashFlowDetailItemClickListener.create(this, pictures));
        }
    }

    /**
     * Only position is used; it selects which of the pictures the viewer opens on.
     */
    final void onCashFlowItemClick(String[] pictures, AdapterView<?> parent, View view, int position, long id) {
        ActivityNavigator.openImageViewerArray(this, getString(R.string.text_cash_flow_voucher_title),
                pictures, position, true);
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
        setContentView(R.layout.activity_cash_flow_detail);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to -1 when the extra is absent, which the check below treats
            // as an error.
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
        // A failed request only closes the dialog; the page stays open with its fields unfilled.
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int statusCode, String msg, String tag) {
        closeDialog();
        // Replies with any other tag are ignored.
        if ("get_cash_flow_detail".equals(tag)) {
            if (statusCode == 0) {
                try {
                    // getString throws when "detail" is missing; that and any Gson failure are
                    // caught, and the views stay unfilled.
                    cashFlow = new Gson().fromJson(result.getString("detail"), CashFlowModel.class);
                    bindDetail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero status code shows a toast but leaves the page open.
                ToastUtils.showToastRes(R.string.text_cc_get_cash_flow_detail_failed);
            }
        }
    }
}
