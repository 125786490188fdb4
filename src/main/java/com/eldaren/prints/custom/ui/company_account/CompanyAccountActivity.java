/*
 * Shows the company account balance above a paged list of cash flows. Two requests run side by
 * side, and onSuccess routes their replies by tag. The balance reply only sets the balance text
 * and returns before the dialog or the list is touched. The list reply replaces or extends
 * cashFlows depending on isRefreshing, then advances lastSeq and hasMore. Returning from the
 * recharge or prepayment screen reloads both through refreshAll, and every list reply or error
 * ends in finishLoading.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.list.CashFlowAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.recharge.CashFlowModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.company_account.invoice.InvoiceHomeActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业账户：余额与资金流水
 * The balance comes from the company account cash request; the cash flow list is paged by the seq
 * of the last row received, like the prepayment list. Rows open CashFlowDetailActivity.
 */
public class CompanyAccountActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback,
        XListView.XListViewListener {

    private TextView balanceText;

    private XListView listView;

    private View emptyLayout;

    private CashFlowAdapter adapter;

    /**
     * This same list object is given to CashFlowAdapter and is changed in place.
     */
    private List<CashFlowModel> cashFlows = new ArrayList<>();

    /**
     * Paging cursor: the seq of the last row received, or -1 for the first page.
     */
    private int lastSeq = -1;

    /**
     * True for the first load and for a pull refresh; it tells onSuccess to clear the rows before
     * adding the page.
     */
    private boolean isRefreshing;

    /**
     * False until a non-empty page arrives whose last seq differs from the cursor; finishLoading
     * turns load-more off while it is false.
     */
    private boolean hasMore;

    /**
     * Returning false leaves every touch to the list itself.
     */
    static boolean handleTouch(View view, MotionEvent event) {
        return false;
    }

    private void initViews() {
        setPrintsTitle(R.string.text_company_account_title);
        findViewById(R.id.back_layout).setOnClickListener(this);
        hideNextButton();
        balanceText = (TextView) findViewById(R.id.balance_tv);
        findViewById(R.id.recharge_btn).setOnClickListener(this);
        findViewById(R.id.prepayment_layout).setOnClickListener(this);
        findViewById(R.id.invoice_layout).setOnClickListener(this);

        emptyLayout = findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.cash_flow_lv);
        adapter = new CashFlowAdapter(this, cashFlows);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(CashFlowListTouchListener.getInstance());
    }

    private void requestBalance() {
        // No dialog is shown for the balance, and its reply returns before closeDialog.
        ApiRequest.getCompanyAccountCash(this, this, "get_company_account_cash");
    }

    private void requestCashFlows() {
        // Turns load-more back on in case the previous page switched it off.
        listView.setPullLoadEnable(true);
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getCashFlowList(this, lastSeq, this, "get_cash_flow_list");
    }

    /**
     * Reloads the balance and restarts the list from its first page.
     */
    private void refreshAll() {
        requestBalance();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        lastSeq = -1;
        requestCashFlows();
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if (hasMore) {
            // Rows with seq 50, 44, 41 send 41 as the cursor; an empty list falls back to the
            // first page.
            lastSeq = cashFlows.isEmpty() ? -1 : cashFlows.get(cashFlows.size() - 1).getSeq();
            requestCashFlows();
        } else {
            // No request is sent, so finishLoading runs at once to stop the load-more indicator.
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        // The empty layout replaces the list whenever no rows are held.
        if (cashFlows.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both reloads run for any request code and any result code, so they also run when the
        // opened screen is cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        // Recharges and prepayments change the balance and add cash flows.
        refreshAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.recharge_btn:
                startActivityForResult(new Intent(this, InputRechargeAmountActivity.class), 1);
                break;
            case R.id.prepayment_layout:
                startActivityForResult(new Intent(this, PrepaymentListActivity.class), 2);
                break;
            case R.id.invoice_layout:
                startActivity(new Intent(this, InvoiceHomeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_account);
        Intent intent = getIntent();
        if (intent != null) {
            // The guide is shown only when the intent carries this serializable extra.
            FuncModel funcModel = (FuncModel) intent.getSerializableExtra("func_moudle");
            if (funcModel != null) {
                showGuide(funcModel);
            }
        }
        // The views must exist before the requests, because requestCashFlows uses listView.
        initViews();
        requestBalance();
        // lastSeq is already -1 here, so this loads the first page and replaces the rows.
        isRefreshing = true;
        requestCashFlows();
    }

    @Override
    public void onError() {
        // An error carries no tag, so the dialog is closed and list loading stopped even when the
        // balance request is the one that failed.
        closeDialog();
        finishLoading();
    }

    @Override
    public void onSuccess(JSONObject result, int statusCode, String msg, String tag) {
        if ("get_company_account_cash".equals(tag)) {
            // The balance is shown only when the status is 0 and the key is present; otherwise the
            // failure text replaces it.
            if (statusCode == 0 && result.has("balance")) {
                balanceText.setText(MoneyFormat.formatCashText(this, result.optDouble("balance")));
            } else {
                balanceText.setText(R.string.text_cc_get_cash_failed);
            }
            return;
        }
        // From here on, replies with any other tag also close the dialog and reach finishLoading.
        closeDialog();
        if (statusCode == 0) {
            if ("get_cash_flow_list".equals(tag)) {
                if (isRefreshing) {
                    // The rows are cleared before parsing, so a refresh whose reply fails to parse
                    // leaves the list empty.
                    cashFlows.clear();
                }
                try {
                    List<CashFlowModel> list = new Gson().fromJson(result.getString("list"),
                            new TypeToken<List<CashFlowModel>>() {
                            }.getType());
                    if (list == null || list.isEmpty()) {
                        hasMore = false;
                    } else {
                        // With cursor 41 and a page ending at seq 30, hasMore is true and the
                        // cursor becomes 30; a page ending at 41 again sets hasMore to false.
                        CashFlowModel item = list.get(list.size() - 1);
                        // A repeated last seq ends paging, so a server repeating a page can't loop.
                        hasMore = lastSeq != item.getSeq();
                        lastSeq = item.getSeq();
                        cashFlows.addAll(list);
                    }
                    adapter.setCashFlows(cashFlows);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A non-zero status keeps the rows already shown but stops paging.
            hasMore = false;
        }
        finishLoading();
    }
}
