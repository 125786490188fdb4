/*
 * Shows a pageable list of pay orders for one order type in an XListView, and switches to an empty
 * layout when no orders are held. onCreateView, onRefresh and onLoadMore each call loadOrders,
 * which requests the page numbered by page. The response arrives in onSuccess or onError; these
 * update orders, page and hasMore, then call finishLoading to stop the list's indicators and
 * refresh the empty view. The refreshing flag decides whether a successful response replaces
 * orders or extends them.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.order.PrintsOrderAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.order.PrintsOrderModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderListFragment extends BaseFragment implements ApiClient.ResponseCallback, XListView.XListViewListener {

    /**
     * Sent with each list request; it is set only by the two-argument constructor.
     */
    private int orderType;
    private XListView listView;
    private PrintsOrderAdapter adapter;

    /**
     * Initialized once and never reassigned: the adapter receives it in onCreateView, and
     * onSuccess refills it.
     */
    private List<PrintsOrderModel> orders = new ArrayList<>();

    /**
     * When true, the next successful list response clears orders before adding to them; onRefresh
     * and onCreateView set it true, and only onLoadMore sets it false.
     */
    private boolean refreshing;

    /**
     * True only when the last successful list response held at least one order; onLoadMore uses it
     * to decide whether to request again.
     */
    private boolean hasMore;
    /**
     * Page sent with the next request; a refresh resets it to 0 and every successful list response
     * increments it, even an empty one. For example, a refresh asks for page 0, success makes it
     * 1, and the following load-more asks for page 1.
     */
    private int page = 0;
    private View emptyView;
    /**
     * Decides whether the first load in onCreateView shows the waiting dialog; later loads always
     * show it.
     */
    private boolean showLoading;

    public PayOrderListFragment() {

    }

    /**
     * These values are kept only in fields, not in the arguments Bundle.
     */
    @SuppressLint("ValidFragment")
    public PayOrderListFragment(int orderType, boolean showLoading) {
        this.orderType = orderType;
        this.showLoading = showLoading;
    }

    private void loadOrders(boolean showLoading) {

        // Re-enables the footer in case finishLoading turned it off after an empty page.
        listView.setPullLoadEnable(true);
        if (showLoading) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        // The action string is passed back to onSuccess, which uses it to pick out this response.
        ApiRequest.requestPayOrderList(getActivity(), orderType, page, this, "get_pay_order_list");

    }

    private void updateEmptyView() {

        if (orders == null || orders.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh() {

        if (!isAdded()) {
            return;
        }

        refreshing = true;
        page = 0;
        loadOrders(true);
        listView.getFooterView().setState(4, "");

    }

    @Override
    public void onLoadMore() {

        refreshing = false;

        // With no further pages, no request is sent; the footer state is set and the indicators
        // are stopped at once.
        if (hasMore) {
            loadOrders(true);
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }

    }

    public void finishLoading() {

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());

        // After an empty or failed page, pulling to load more stays off until the next loadOrders
        // call.
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }

        updateEmptyView();

    }

    /**
     * Returning false leaves the touch unconsumed, so the list still scrolls and pulls as usual.
     */
    static boolean passThroughTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pay_helper, container, false);
        emptyView = view.findViewById(R.id.empty_layout);
        listView = view.findViewById(R.id.x_list);
        adapter = new PrintsOrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnTouchListener(NoopTouchListener.getInstance());

        // The first load behaves as a refresh: it starts at page 0 and replaces the orders.
        refreshing = true;
        page = 0;
        loadOrders(showLoading);

        return view;

    }

    @Override
    public void onError() {

        // hasMore and page keep their values, so a later load-more asks for the same page again.
        dismissDialog();
        finishLoading();

    }

    @Override
    public void onSuccess(JSONObject resp, int statusCode, String resultMsg, String action) {

        dismissDialog();

        // A status-0 response for any other action changes nothing here but still reaches
        // finishLoading.
        if (statusCode == 0) {
            if ("get_pay_order_list".equals(action)) {

                if (refreshing) {
                    orders.clear();
                }

                page += 1;

                List<PrintsOrderModel> models = null;
                try {
                    if (resp.has("order_list")) {
                        Gson gson = new Gson();
                        // TypeToken keeps the generic element type that Gson needs to build
                        // PrintsOrderModel objects; the JSON array is turned back into a string
                        // for Gson.
                        models = gson.fromJson(resp.get("order_list").toString(), new TypeToken<List<PrintsOrderModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing key, a JSONException or an empty array each end paging without
                // touching orders.
                if (models == null || models.isEmpty()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    orders.addAll(models);
                }

                adapter.setOrders(orders);

            }
        } else if ("get_pay_order_list".equals(action)) {
            // A non-zero status for this action also ends paging and leaves orders as they were.
            hasMore = false;
        }

        finishLoading();

    }

}
