/*
 * Shows the invoice details, or an add entry when none have been received, and links to the
 * editor, the history list and an explanatory web page. Each onResume shows the waiting dialog and
 * requests the details, so coming back from the editor fetches them again. onSuccess parses the
 * auth_info object into invoice, attaches the recv_info address when present and calls
 * showInvoice, which switches the layouts and fills the text views. Every clickable layout goes
 * through the single onClick switch.
 */
package com.eldaren.prints.custom.ui.company_account.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.AddressModel;
import com.eldaren.prints.custom.models.mall.InvoiceModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票入口页面
 */
public class InvoiceHomeActivity extends BaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback {

    private TextView titleText;
    private TextView recNameText;
    private TextView recPhoneText;
    private TextView recAddressText;
    private TextView descText;
    /**
     * Null until a detail reply with auth_info is parsed and never cleared afterwards; whether it
     * is set decides which analytics event openInvoiceEditor logs and whether the model goes along
     * as an extra.
     */
    private InvoiceModel invoice;
    private View addInvoiceLayout;
    private View invoiceInfoLayout;
    private View updateParentLayout;
    private View updateLayout;
    private View historyLayout;
    private View descLayout;

    private final String detailAction = "get_invoice_detail";

    /**
     * Must run after setContentView, since it looks up every view by id; the info layouts keep the
     * state given by the layout file until showInvoice changes them.
     */
    private void initViews() {
        setPrintsTitle(R.string.text_mall_invoice_title);

        View leftBtn = findViewById(R.id.back_layout);
        leftBtn.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.invoice_title_tv);
        recNameText = (TextView) findViewById(R.id.invoice_rec_name_tv);
        recPhoneText = (TextView) findViewById(R.id.invoice_rec_phone_tv);
        recAddressText = (TextView) findViewById(R.id.invoice_rec_add_tv);
        descText = (TextView) findViewById(R.id.invoice_desc_tv);

        addInvoiceLayout = findViewById(R.id.add_invoice_layout);
        invoiceInfoLayout = findViewById(R.id.invoice_info_layout);
        updateParentLayout = findViewById(R.id.update_invoice_parent_layout);
        updateLayout = findViewById(R.id.update_invoice_layout);
        historyLayout = findViewById(R.id.invoice_histroy_layout);
        descLayout = findViewById(R.id.invoice_desc_layout);

        addInvoiceLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
    }

    /**
     * 打开发票编辑页面
     */
    private void openInvoiceEditor() {
        Intent intent = new Intent(this, InvoiceInfoActivity.class);
        if (invoice != null) {
            AnalyticsUtils.onEvent(this, "custom_modify_invoice_count");
            intent.putExtra(InvoiceInfoActivity.EXTRA_INVOICE, invoice);
        } else {
            AnalyticsUtils.onEvent(this, "custom_add_invoice_count");
        }
        startActivity(intent);
    }

    /**
     * 打开发票历史页面
     */
    private void openHistory() {
        startActivity(new Intent(this, InvoiceHistroyActivity.class));
    }

    /**
     * 打开发票说明
     */
    private void openDescription() {
        ActivityNavigator.openWebViewSimple(this, UrlConfig.invoiceUrl, null, false);
    }

    /**
     * 获取开票信息
     */
    private void requestDetail() {
        // The dialog is closed in onSuccess and in onError, whichever of them arrives.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestCompanyPage(this, this, detailAction);
    }

    /**
     * 显示发票信息
     */
    private void showInvoice() {
        // With invoice null nothing changes, so the add entry stays as laid out; the address
        // fields stay unset when the reply had no recv_info.
        if (invoice != null) {
            addInvoiceLayout.setVisibility(View.GONE);
            invoiceInfoLayout.setVisibility(View.VISIBLE);
            updateParentLayout.setVisibility(View.VISIBLE);
            // 发票抬头
            titleText.setText(invoice.getInvoice_title());
            // 收票人信息
            if (invoice.getAddress() != null) {
                recNameText.setText(invoice.getAddress().getName());
                recPhoneText.setText(invoice.getAddress().getPhone());
                recAddressText.setText(invoice.getAddress().getAddr());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding and updating open the same editor; only the extra and the logged event
            // differ.
            case R.id.add_invoice_layout:
            case R.id.update_invoice_layout:
                openInvoiceEditor();
                break;
            case R.id.invoice_histroy_layout:
                AnalyticsUtils.onEvent(this, "custom_invoice_history_view_count");
                openHistory();
                break;
            case R.id.invoice_desc_layout:
                AnalyticsUtils.onEvent(this, "custom_invoice_explain_view_count");
                openDescription();
                break;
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
        setContentView(R.layout.activity_invoice_home);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, details changed in the editor are fetched again when
        // the user comes back.
        requestDetail();
        AnalyticsUtils.onEvent(this, "custom_invoice_view_count");
    }

    @Override
    public void onSuccess(JSONObject response, int errorCode, String errorMsg, String tag) {
        closeDialog();
        if (errorCode == 0) {
            if (detailAction.equals(tag)) {
                // A reply without auth_info leaves invoice and the layouts unchanged.
                if (response != null) {
                    // 解析发票信息
                    if (response.has("auth_info")) {
                        // Each object is read with a new Gson; the address is stored on the
                        // invoice rather than in a field here, so showInvoice reads it through
                        // getAddress.
                        try {
                            invoice = new Gson().fromJson(
                                    response.get("auth_info").toString(),
                                    InvoiceModel.class);
                            if (response.has("recv_info")) {
                                AddressModel address = new Gson().fromJson(
                                        response.get("recv_info").toString(),
                                        AddressModel.class);
                                invoice.setAddress(address);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showInvoice();
                    }
                }
            }
        } else {
            // Non-zero codes show only the generic server error; errorMsg is not used here.
            ToastUtils.showToastRes(R.string.text_server_error);
        }
    }

    @Override
    public void onError() {
        // A failure only closes the dialog: no message is shown and any invoice already displayed
        // stays.
        closeDialog();
    }
}
