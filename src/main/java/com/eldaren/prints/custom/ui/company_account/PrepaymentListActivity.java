/*
 * Shows prepayment records in a paged pull-to-refresh list. Each page is requested by lastSeq, the
 * seq of the last item loaded, using -1 for the first page. onSuccess either replaces the items
 * (when isRefreshing) or appends them, then decides hasMore. Every response and error ends in
 * finishLoading, which stops the spinners and switches between the list and the empty view.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.list.PrepaymentAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.recharge.PrepaymentSimpleModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预付款记录列表页面
 */
public class PrepaymentListActivity extends BaseActivity implements
        View.OnClickListener,
        ApiClient.ResponseCallback,
        XListView.XListViewListener {

    private PrepaymentAdapter adapter;

    private XListView listView;

    private View emptyLayout;

    /**
     * The adapter is given this list, which is cleared on refresh and extended on each page.
     */
    private List<PrepaymentSimpleModel> prepayments = new ArrayList<>();

    /**
     * Seq of the last item loaded; -1 asks for the first page.
     */
    private int lastSeq = -1;

    /**
     * True for a first load or a pull-down refresh, and then onSuccess clears the old items before
     * adding the new page.
     */
    private boolean isRefreshing;

    private boolean hasMore;

    /**
     * Turns pull-to-load back on before each request, because finishLoading turns it off when no
     * more pages remain.
     */
    private void requestList() {
        listView.setPullLoadEnable(true);
        showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.requestInform(this, lastSeq, this, "get_prepayment_list");
    }

    /**
     * Resets paging to the first page; the footer state is set after the request is sent.
     */
    private void refreshList() {
        isRefreshing = true;
        lastSeq = -1;
        requestList();
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Requests the next page only while hasMore is true; otherwise it just closes the loading
     * state.
     */
    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if (hasMore) {
            requestList();
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    /**
     * Always stops both the refresh and load-more indicators. When no more pages remain, it also
     * turns pull-to-load off.
     */
    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        String currentTime = DateTimeUtils.formatCurrentTime();
        listView.setRefreshTime(currentTime);
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (prepayments == null || prepayments.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any child screen that returns RESULT_OK causes a full reload from the first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refreshList();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment_list);
        setPrintsTitle(R.string.text_cc_prepayment);
        findViewById(R.id.back_layout).setOnClickListener(this);
        adapter = new PrepaymentAdapter(this,prepayments);

        emptyLayout = findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.prepayment_lv);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Returns false, so the touch is not consumed and the list still scrolls and pulls as
        // usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        isRefreshing = true;
        requestList();
    }

    @Override
    public void onError() {
        closeDialog();
        finishLoading();
    }

    @Override
    public void onSuccess(JSONObject result, int statusCode, String msg, String tag) {
        closeDialog();
        if (statusCode == 0) {
            if ("get_prepayment_list".equals(tag)) {
                if (isRefreshing) {
                    prepayments.clear();
                }
                try {
                    List<PrepaymentSimpleModel> list = new Gson().fromJson(result.getString("list"),
                            new TypeToken<List<PrepaymentSimpleModel>>() {
                            }.getType());
                    if (list == null || list.isEmpty()) {
                        hasMore = false;
                    } else {
                        PrepaymentSimpleModel item = list.get(list.size() - 1);
                        // A page whose last seq equals the cursor means nothing new: with lastSeq
                        // -1, a page ending at 40 sets hasMore true and lastSeq to 40, and a later
                        // page also ending at 40 sets hasMore false.
                        hasMore = lastSeq != item.getSeq();
                        lastSeq = item.getSeq();
                        prepayments.addAll(list);
                    }
                    adapter.setPrepayments(prepayments);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A non-zero status stops paging, and the existing items are kept.
            hasMore = false;
        }
        finishLoading();
    }
}
