/*
 * Lists one company's orders in the same cursor-paged, pull-to-refresh XListView used for order
 * history, with an add button that opens order creation. The company id, g id and g type come from
 * intent extras in initView. onCreate runs initView before initData, so the first request already
 * carries companyId. Each page's last seq becomes lastSeq for the next load-more; a refresh resets
 * it to 0 and clears the list when the response arrives, and an empty page ends paging. Unlike
 * OrderHistoryActivity, error responses also go through onLoadComplete.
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
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.create_order.OrderHistoryModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener{

    /**
     * True from initData or onRefresh until onLoadMore clears it; while it is set, the next
     * successful response replaces orders.
     */
    private boolean isRefreshing = false;
    private int lastSeq = 0;
    private boolean hasMore = false;

    private XListView listView;
    private OrderHistoryAdapter adapter;
    private View emptyView;
    /**
     * Company whose orders are listed, from "key_company_id" with 0 when absent; it is sent with
     * every request and passed to order creation.
     */
    private int companyId;
    private int gId;
    private int gType;

    private List<OrderHistoryModel> orders = new ArrayList<>();

    /**
     * Returning false leaves touch events unconsumed, so normal scrolling and item clicks still
     * work.
     */
    static boolean onListTouch(View v, MotionEvent e) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderInfoActivity.class);
        intent.putExtra("key_id", ((OrderHistoryModel) parent.getAdapter().getItem(position)).getSvr_business_id());
        startActivity(intent);
    }

    /**
     * Each call turns pull-to-load back on and requests the page after lastSeq for companyId,
     * tagged so onSuccess accepts it.
     */
    private void loadOrders(boolean showDailog) {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        if (showDailog) showDialog(R.string.text_dialog_waiting, false);
        ApiRequest.getOrderHistory(this, lastSeq,0, 1,companyId,this, "order_history_info");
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
                // Example: a refresh returning 10 orders with last seq 310 clears the old list,
                // stores 310 as lastSeq and keeps hasMore true. An empty list or a missing "list"
                // key sets hasMore to false.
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
            ToastUtils.showToast(message);
            // Failures still run onLoadComplete, which stops the spinners and refreshes the empty
            // view, leaving hasMore unchanged.
            onLoadComplete();
        }
    }

    @Override
    public void onError() {
        closeDialog();
        onLoadComplete();
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // Cursor 0 asks for the first page again; the list is cleared when the response arrives,
        // not here.
        lastSeq = 0;
        loadOrders(true);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if (hasMore) {
            // Uses the last stored order's seq as the cursor, or 0 if nothing has been loaded.
            lastSeq = orders.isEmpty() ? 0 : orders.get(orders.size() - 1).getSeq();
            loadOrders(true);
        } else {
            // No request is made after an empty page.
            listView.getFooterView().setState(3, "123");
            onLoadComplete();
        }
    }

    protected void initView() {
        setContentView(R.layout.activity_order_history);
        initTitle(R.string.text_order_list_title);
        setNextButton_Image(R.drawable.icon_add_selecotr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the logged-in user's company id from the local database at click time and
                // passes it, together with companyId, gId and gType, to order creation.
                int companyid = DatabaseHelper.getInstance().getMessageTable().getCurrentUser().getCompanyid();
                ActivityNavigator.openOrderCreate(OrderListActivity.this, 1, 1,gId,gType,companyid,companyId, false, 0);
            }
        });
        // The add button's listener reads these fields only on click, so they are set before it
        // can use them.
        if(getIntent()!=null){
            companyId = getIntent().getIntExtra("key_company_id", 0);
            gId = getIntent().getIntExtra("key_g_id", 0);
            gType = getIntent().getIntExtra("key_g_type", 0);
        }
        emptyView = findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.lv);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new OrderHistoryAdapter(this, orders);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(OrderListActivity::onListTouch);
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
