/*
 * Shows the bookings of one order status in a list that can be pulled to refresh and scrolled to
 * load more. onCreateView builds the list and sends the first request, onRefresh resets the
 * cursor, and onLoadMore moves the cursor to the last row's seq; both go through loadList. Replies
 * come back to onSuccess or onError. The fields refreshing, hasMore and lastSeq carry state from
 * each request to its reply: refreshing decides whether the reply replaces or extends the rows,
 * and hasMore decides whether another page is requested. Each reply ends in finishLoading, which
 * stops the list's indicators and swaps in the empty view when there are no rows.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.booking.BookingAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleListSimpleModel;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.fragments.BaseFragment;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of BookingListActivity: the bookings of one order status (10 booking, 0 waiting for
 * pay, 11 has booking), paged by the seq of the last row. autoLoad only decides whether the first
 * request shows the waiting dialog.
 */
public class BookingFragment extends BaseFragment implements ApiClient.ResponseCallback,
        XListView.XListViewListener {

    private XListView listView;
    private View emptyView;
    private BookingAdapter adapter;
    /**
     * This same list object is handed to BookingAdapter in onCreateView, so it is cleared and
     * filled in place and never reassigned.
     */
    private List<BookingModel> bookingList = new ArrayList<BookingModel>();

    private int status;
    private boolean autoLoad;
    /**
     * Set true by onCreateView and onRefresh and false by onLoadMore; onSuccess clears the rows
     * first only when it is true.
     */
    private boolean refreshing;
    /**
     * Becomes true after any non-empty page and false after an empty or unparsable page or a
     * non-zero errno, so paging stops only once a request returns nothing.
     */
    private boolean hasMore;
    private int lastSeq = -1;

    /**
     * A fragment built through this constructor keeps status 0 and autoLoad false.
     */
    public BookingFragment() {
    }

    @SuppressLint("ValidFragment")
    public BookingFragment(int status, boolean autoLoad) {
        this.status = status;
        this.autoLoad = autoLoad;
    }

    /**
     * Reloads from the first page; called by the activity when a screen opened from a row
     * returns OK.
     */
    public void refresh() {
        // listView is assigned only in onCreateView, and onRefresh uses it directly.
        if (listView != null) {
            onRefresh();
        }
    }

    private void loadList(boolean isShowDialog) {
        if (listView != null) {
            // Turns load-more back on in case finishLoading switched it off after a short page.
            listView.setPullLoadEnable(true);
        }
        if (isShowDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        // -1: bookings of every service type.
        ApiRequest.requestBookingList(getActivity(), status, lastSeq, -1, this, "get_booking_list");
    }

    private void updateEmptyView() {
        if (bookingList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        lastSeq = -1;
        loadList(true);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        if (hasMore) {
            // The cursor is the seq of the last row shown; rows with seq 30, 25, 20 send 20 as
            // lastSeq.
            lastSeq = bookingList.isEmpty() ? -1 : bookingList.get(bookingList.size() - 1).getSeq();
            loadList(true);
        } else {
            // No request is sent, so finishLoading runs at once to stop the load-more indicator.
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    /**
     * Needs listView set; it runs after every reply and after a refused load-more.
     */
    public void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_list, container, false);
        // The activity holding the tabs has its own title bar and no booking button.
        view.findViewById(R.id.header).setVisibility(View.GONE);
        view.findViewById(R.id.big_btn).setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.empty_layout);
        listView = (XListView) view.findViewById(R.id.x_list);
        adapter = new BookingAdapter(getActivity(), bookingList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first load counts as a refresh, so its reply replaces the rows instead of appending
        // them.
        refreshing = true;
        lastSeq = -1;
        loadList(autoLoad);
        return view;
    }

    @Override
    public void onError() {
        dismissDialog();
        if (listView != null) {
            finishLoading();
        }
    }

    @Override
    public void onSuccess(JSONObject data, int errno, String err, String tag) {
        dismissDialog();
        // Without a list view there is nothing to update.
        if (listView == null) {
            return;
        }
        if (errno == 0) {
            if ("get_booking_list".equals(tag)) {
                if (refreshing) {
                    // The rows are cleared before parsing, so a refresh whose page can't be parsed
                    // leaves the list empty.
                    bookingList.clear();
                }
                List<BookingModel> page = null;
                try {
                    if (data.has("orders_status_list")) {
                        page = new Gson().fromJson(data.get("orders_status_list").toString(),
                                new TypeToken<List<BookingModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null page covers both a missing "orders_status_list" key and a JSONException.
                if (page != null && !page.isEmpty()) {
                    hasMore = true;
                    lastSeq = page.get(page.size() - 1).getSeq();
                    bookingList.addAll(page);
                } else {
                    hasMore = false;
                }
                // Trace steps: the current ones finished, the next ones not yet.
                for (BookingModel booking : bookingList) {
                    // Steps are rebuilt for every booking held, not just the new page, with the
                    // cur steps first and then the next steps.
                    ArrayList<SimpleTraceModel> steps = new ArrayList<SimpleTraceModel>();
                    TroubleListSimpleModel trace = booking.getTrace();
                    if (trace != null) {
                        List<SimpleTraceModel> cur = trace.getCur();
                        if (cur != null) {
                            for (SimpleTraceModel step : cur) {
                                step.setIsFinished(true);
                            }
                            steps.addAll(cur);
                        }
                        List<SimpleTraceModel> next = trace.getNext();
                        if (next != null) {
                            for (SimpleTraceModel step : next) {
                                step.setIsFinished(false);
                            }
                            steps.addAll(next);
                        }
                    }
                    booking.setSimpleTraceModels(steps);
                }
                adapter.setBookings(bookingList);
            }
        } else {
            // A non-zero errno keeps the rows already shown but stops paging.
            hasMore = false;
        }
        finishLoading();
    }
}
