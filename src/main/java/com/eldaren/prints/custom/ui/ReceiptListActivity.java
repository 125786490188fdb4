/*
 * Shows receipts in a paged pull-to-refresh list, fetched with ApiRequest.requestEngineer under
 * the tag "get_receipt_list" and a cursor in lastSeq. A refresh, including every onResume, resets
 * the cursor to -1 and replaces the rows, while load-more appends the next page. onSuccess parses
 * the "list" array with Gson, moves the cursor to the last item's seq and sets hasMore. Both
 * callbacks end in finishLoading, which stops the indicators and disables load-more once no more
 * data is expected.
 */
package com.eldaren.prints.custom.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.ReceiptAdapter;
import com.eldaren.prints.custom.models.ReceiptModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReceiptListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback,
        XListView.XListViewListener {

    private ReceiptAdapter adapter;
    private XListView listView;
    /**
     * When true, the next successful page replaces the rows instead of being appended. initViews,
     * onRefresh and onResume set it, and onLoadMore clears it.
     */
    private boolean refreshing;
    /**
     * Becomes false only when a page comes back empty or null, so the end of the data is found one
     * extra request after the last full page.
     */
    private boolean hasMore;
    private ArrayList<ReceiptModel> receipts = new ArrayList<>();

    /**
     * -1 requests from the start. After each non-empty page this holds the seq of that page's last
     * item, which is sent with the next request.
     */
    private int lastSeq = -1;

    private void initViews() {
        setPrintsTitle(R.string.text_cc_receipt);

        findViewById(R.id.back_layout).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.x_list);
        adapter = new ReceiptAdapter(this, receipts);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(ReceiptListTouchListener.getInstance());
        listView.setOnItemClickListener(this);

        refreshing = true;
    }

    private void loadReceipts() {
        // Re-enabled on every request because finishLoading turns it off once hasMore is false.
        listView.setPullLoadEnable(true);
        // This dialog is closed in both onSuccess and onError.
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestEngineer(this, lastSeq, this, "get_receipt_list");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_list);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
        lastSeq = -1;
        refreshing = true;
        loadReceipts();
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Without more data no request is sent; the footer is set and the indicators stop at once.
        if (hasMore) {
            loadReceipts();
        } else {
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
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads the list from the first
        // page.
        lastSeq = -1;
        refreshing = true;
        loadReceipts();
        AnalyticsUtils.onEvent(this, "custom_receipt_view_count");
    }

    @Override
    public void onSuccess(JSONObject data, int code, String msg, String tag) {
        closeDialog();
        // Rows are parsed only when the code is 0 and the tag matches, but finishLoading still
        // runs for any other code. Example: items with seq 10, 9 and 8 set lastSeq to 8 and
        // hasMore to true. The next load-more sends 8, and an empty reply then sets hasMore to
        // false.
        if (code == 0) {
            if ("get_receipt_list".equals(tag)) {
                if (data.has("list")) {
                    // Clearing happens only when "list" is present, so a reply without it keeps
                    // the old rows.
                    if (refreshing) {
                        receipts.clear();
                    }
                    Gson gson = new Gson();
                    try {
                        List<ReceiptModel> unit = gson.fromJson(data.getString("list"),
                                new TypeToken<List<ReceiptModel>>() {
                                }.getType());
                        if (unit == null || unit.isEmpty()) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            lastSeq = unit.get(unit.size() - 1).getSeq();

                            receipts.addAll(unit);
                        }
                        // Also called after an empty page, so a refresh that cleared the rows
                        // shows an empty list.
                        adapter.setReceipts(receipts);
                    } catch (Exception e) {
                        // A parse failure leaves lastSeq and hasMore unchanged, although the rows
                        // may already have been cleared by a refresh.
                        e.printStackTrace();
                    }
                }
            }
        }
        finishLoading();
    }

    @Override
    public void onError() {
        closeDialog();
        finishLoading();
    }

    /**
     * Returns false for every view and event.
     */
    static boolean passTouchThrough(View view, MotionEvent ev) {
        return false;
    }


}
