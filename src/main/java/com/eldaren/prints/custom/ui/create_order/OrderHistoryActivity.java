/*
 * Shows the user's order history in a paged, pull-to-refresh XListView, with the activity itself
 * acting as list listener, item click listener and API callback. Paging works by cursor: each
 * non-empty page stores its last item's seq in lastSeq, and the next load-more request sends that
 * value. A refresh resets lastSeq to 0 and sets isRefreshing, so the next response clears orders
 * before appending. hasMore turns false once a page comes back empty, which turns off
 * pull-to-load. Tapping a row opens OrderInfoActivity for that order.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter4.OrderHistoryAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.create_order.OrderHistoryModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener{

    /**
     * Set by initData and onRefresh, cleared only by onLoadMore; while it is true, each successful
     * response replaces the list instead of extending it.
     */
    private boolean isRefreshing = false;
    /**
     * Cursor for the next request: the seq of the last loaded order, or 0 for the first page.
     */
    private int lastSeq = 0;
    private boolean hasMore = false;

    private XListView listView;
    private OrderHistoryAdapter adapter;
    private View emptyView;

    private List<OrderHistoryModel> orders = new ArrayList<>();

    /**
     * Returning false leaves touch events unconsumed, so the list still scrolls and handles clicks
     * itself.
     */
    static boolean onListTouch(View v,MotionEvent e) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(OrderHistoryActivity.this, OrderInfoActivity.class);
        intent.putExtra("key_id", ((OrderHistoryModel) parent.getAdapter().getItem(position)).getSvr_business_id());
        startActivity(intent);
    }

    /**
     * Turns pull-to-load back on before each request, and onLoadComplete turns it off again if the
     * page was empty. The tag passed here is the one onSuccess filters on.
     */
    private void loadOrders(boolean showDailog) {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        if (showDailog) showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getOrderHistory(this, lastSeq, 0, 0, 0, this, "order_history_info");
    }

    private void updateEmptyState() {
        if (orders == null || orders.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(JSONObject response, int state, String message, String tag) {
        closeDialog();
        Logger.warn("xxx",response.toString());
        if (state == 0) {
            if ("order_history_info".equals(tag)) {
                if (isRefreshing) {
                    orders.clear();
                }
                List<OrderHistoryModel> la = null;
                try {
                    la = response.has("list") ? new Gson().fromJson(response.get("list").toString(), new TypeToken<List<OrderHistoryModel>>() {}.getType()):null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: a first page of 20 orders ending at seq 57 sets lastSeq to 57 and
                // hasMore to true. If the next request, sent with 57, returns an empty list or no
                // "list" key, hasMore becomes false and paging stops.
                if (la != null && !la.isEmpty()) {
                    hasMore = true;
                    lastSeq = la.get(la.size() - 1).getSeq();
                    orders.addAll(la);
                } else {
                    hasMore = false;
                }
                adapter.setHistories(orders);
                onLoadComplete();
                updateEmptyState();
            }
        } else {
            // On a non-zero state only the spinners stop; the list, lastSeq and hasMore keep their
            // values.
            ToastUtils.showToast(message);
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void onError() {
        closeDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        lastSeq = 0;
        loadOrders(true);
        // Runs after the request has started and resets the footer for the fresh first page.
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if (hasMore) {
            // Derives the cursor again from the last stored order, which matches what onSuccess
            // last saved unless orders is empty.
            lastSeq = orders.isEmpty() ? 0 : orders.get(orders.size() - 1).getSeq();
            loadOrders(true);
        } else {
            // No request is made once the last page came back empty.
            listView.getFooterView().setState(3, "123");
            onLoadComplete();
        }
    }

    protected void initView() {
        setContentView(R.layout.activity_order_history);
        initTitle(R.string.text_workbench_item1);
        emptyView = findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.lv);
        // Pull-to-load starts off and is enabled only when loadOrders runs.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new OrderHistoryAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(OrderHistoryActivity::onListTouch);
        listView.setOnItemClickListener(this);
    }

    protected void initData() {
        isRefreshing = true;
        loadOrders(true);
    }

    protected void initTitle(int titleContent) {
        setPrintsTitle(titleContent);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * Stops both spinners and stamps the refresh time. When no more pages remain, it also disables
     * pull-to-load and sets the footer to state 3.
     */
    public void onLoadComplete() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 1 reloads the list from the first page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        initView();
        initData();
    }
}
