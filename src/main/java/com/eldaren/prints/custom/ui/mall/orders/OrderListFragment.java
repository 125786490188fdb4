/*
 * Shows a paged list of orders fetched from the server for one payType, with pull-to-refresh,
 * load-more, and an empty-state view that has a reload button. onCreateView builds the adapter
 * over the orders list and sends the first request. onRefresh, the reload button and onLoadMore
 * all go through requestOrders, and replies arrive in onSuccess or onError, both of which end in
 * finishLoading. The refreshing flag decides whether the next reply replaces or extends orders.
 * page advances after each successful list reply and is sent with the next request, and hasMore
 * decides whether load-more asks for another page.
 */
package com.eldaren.prints.custom.ui.mall.orders;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.OrdersAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.mall.OrdersModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback,
        XListView.XListViewListener {
    private XListView listView;
    private OrdersAdapter adapter;
    /**
     * The adapter receives this same list instance; onSuccess clears and appends to it in place
     * and then hands it back to the adapter.
     */
    private List<OrdersModel> orders = new ArrayList<>();
    /**
     * Read from the current user in onCreateView, and stays false when no user is stored.
     */
    boolean hasPayQual = false;
    private int page = 0;
    /**
     * When refreshing is true, the next list reply replaces orders instead of being appended.
     * hasMore starts false and becomes true only after a reply with a non-empty order_list.
     */
    private boolean refreshing, hasMore;
    private View emptyLayout;
    private TextView emptyText;
    private Button reloadButton;
    private int payType;// 传入页面不同请求的参数不同

    /**
     * Only controls whether the first request from onCreateView shows the waiting dialog; the
     * request is sent either way.
     */
    private boolean autoLoad;

    public OrderListFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrderListFragment(int payType, boolean autoLoad) {
        this.payType = payType;
        this.autoLoad = autoLoad;
    }

    /**
     * 点击重新加载的回调
     */
    void onReloadClicked(View v) {
        reloadFirstPage();
    }

    /**
     * Pull-load is re-enabled before every request because finishLoading turns it off once hasMore
     * is false. The "get_order_list" tag is how onSuccess recognises the reply.
     */
    private void requestOrders(boolean showDialog) {
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        if (showDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        ApiRequest.requestCompanyPage(getActivity(), payType, page, this,
                "get_order_list");
    }

    /**
     * This dereferences listView, so it must only run after onCreateView. Setting page to 0
     * together with refreshing makes the reply replace the whole list.
     */
    private void reloadFirstPage() {
        refreshing = true;
        page = 0;
        requestOrders(true);
        listView.getFooterView().setState(4, "");
    }

    /**
     * Runs after every load, so an empty result swaps the list for the empty layout that holds the
     * reload button.
     */
    private void updateEmptyState() {
        if (orders == null || orders.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Clearing refreshing makes the reply append to orders. With no more pages, the footer is
        // updated and finishLoading is called directly to stop the spinner without sending a
        // request.
        refreshing = false;
        if (hasMore) {
            requestOrders(true);
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    /**
     * This is the common end point for success, error and exhausted load-more. It stops both
     * indicators, and when hasMore is false it disables pull-load and marks the footer.
     */
    public void finishLoading() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container,
                false);
        UserModel user = DatabaseHelper.getInstance().getMessageTable()
                .getCurrentUser();
        if (user != null) {
            hasPayQual = user.hasPayQual();
        }
        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        /**
         * 设置没有商品记录时的提示语
         */
        emptyText.setText(R.string.text_mall_myorders_empty);
        emptyLayout = view.findViewById(R.id.empty_layout);
        listView = (XListView) view.findViewById(R.id.x_list);

        reloadButton = (Button) view.findViewById(R.id.btn_reload);
        // The listener keeps a reference to this fragment and calls onReloadClicked, which reloads
        // page 0.
        reloadButton.setOnClickListener(ReloadClickListener.create(this));

        adapter = new OrdersAdapter(getActivity(), orders,
                hasPayQual, payType);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(NoopTouchListener.getInstance());

        // The first page is prepared the same way as in reloadFirstPage, but without the footer
        // reset, and the dialog appears only when autoLoad is true.
        refreshing = true;
        page = 0;
        requestOrders(autoLoad);
        return view;
    }

    @Override
    public void onError() {
        // hasMore is left unchanged here, so after a failed load-more the footer still follows the
        // previous page's result.
        dismissDialog();
        finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is taken from the adapter the list view reports, and its order number opens the
        // order detail screen.
        OrdersModel mod = (OrdersModel) parent.getAdapter().getItem(position);
        /**
         * 点击Item 去 订单详情
         */
        ActivityNavigator.openOrderDetail(getActivity(), mod.getP_order_num(),
                true, 259);
    }

    @Override
    public void onSuccess(JSONObject res, int code, String msg, String reqCode) {
        dismissDialog();
        if (code == 0) {
            if ("get_order_list".equals(reqCode)) {
                // Example: a refresh at page 0 clears the list, and page becomes 1. The next
                // load-more then requests page 1 and appends its orders.
                if (refreshing) {
                    orders.clear();
                }
                page++;
                List<OrdersModel> data = null;
                try {
                    // When order_list is absent, data stays null and is treated the same as an
                    // empty page.
                    if (res.has("order_list")) {
                        String dataStr = res.get("order_list").toString();
                        data = new Gson().fromJson(dataStr,
                                new TypeToken<List<OrdersModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any non-empty page sets hasMore, even a short one, so the end of the list is
                // detected only by a later empty reply.
                if (data != null && !data.isEmpty()) {
                    hasMore = true;
                    orders.addAll(data);
                } else {
                    hasMore = false;
                }
                adapter.setOrders(orders);
            }
        } else {
            // Only the "get_pay_order_list" tag clears hasMore on a failed reply. For a failed
            // "get_order_list" reply, hasMore keeps its previous value.
            if ("get_pay_order_list".equals(reqCode)) {
                hasMore = false;
            }
        }
        finishLoading();
    }

    /**
     * Returning false leaves every touch unconsumed.
     */
    static boolean onListTouch(View v, MotionEvent ev) {
        return false;
    }
}
