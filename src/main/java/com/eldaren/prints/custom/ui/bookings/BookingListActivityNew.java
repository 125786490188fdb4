/*
 * Shows a paged list of bookings filtered by the service type of the FuncModel passed in the
 * intent. onCreate sets up the XListView and requests the first page. A pull-to-refresh clears the
 * list and requests from the start, while load-more requests from lastSeq, the seq of the last
 * item received. onSuccess appends the parsed items, rebuilds every booking's trace step list and
 * hands the whole list to the adapter. Every reply and every error ends in finishLoading, which
 * stops the list indicators and toggles the empty view. The big button opens the booking form with
 * request code 1, and an OK result from it refreshes the list.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.booking.BookingAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.SimpleTraceModel;
import com.eldaren.prints.custom.models.TroubleListSimpleModel;
import com.eldaren.prints.custom.models.booking.BookingModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约单列表
 */

public class BookingListActivityNew extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {

    /**
     * Required. onCreate closes the screen unless this and its ext are present, and its service
     * type filters each request.
     */
    private FuncModel funcModel;
    private RecvInfoModel recvInfo;

    private BookingAdapter adapter;


    private XListView listView;

    /**
     * Shared with the adapter and kept across pages. It is cleared only when a refresh reply
     * arrives.
     */
    private List<BookingModel> bookingList = new ArrayList<BookingModel>();
    private View emptyView;

    /**
     * Chooses between a fresh load, where lastSeq is ignored and the list cleared, and appending
     * the next page.
     */
    private boolean refreshing;
    /**
     * Set true after any non-empty page, so the next load-more asks again. An empty page ends
     * paging.
     */
    private boolean hasMore;

    /**
     * Seq of the last booking received, or -1 before the first page arrives.
     */
    private int lastSeq = -1;


    /**
     * 加载列表数据
     */
    private void loadList(boolean isShowDialog) {
        // Each request re-enables pull-up loading. finishLoading disables it again once no more
        // pages exist.
        if (listView != null) {
            listView.setPullLoadEnable(true);
        }
        if (isShowDialog) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        // A refresh sends -1 as the cursor and load-more sends lastSeq. For example, after a page
        // ending at seq 57, load-more asks from 57.
        ApiRequest.requestBookingList(this, -1, refreshing ? -1 : lastSeq, funcModel.getExt().getSvr_type(),
                this, "get_booking_list");
    }

    private void updateEmptyView() {
        if (null == bookingList || bookingList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Set before the request so that onSuccess clears the old items when the reply arrives.
        refreshing = true;
        loadList(true);
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Without more pages no request is sent. The footer is set to its end state and the
        // indicators are stopped at once.
        if (hasMore) {
            loadList(true);
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    /**
     * Returning false lets the list handle every touch normally.
     */
    static boolean consumeTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    /**
     * Called after every reply and error. It stops both indicators, stamps the refresh time and
     * updates the empty view.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the booking form opened from the big button. An OK result from it
        // reloads the list from the start.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.big_btn:
                ActivityNavigator.openGeneralBooking(BookingListActivityNew.this, funcModel,
                        true, 1);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_booking_list);

        Intent intent = getIntent();
        if (intent != null) {
            funcModel = (FuncModel) intent.getSerializableExtra("extra_func_model");
            recvInfo = (RecvInfoModel) intent.getSerializableExtra("extra_recv_model");
        }

        // Views and the first request are set up only with a usable FuncModel. Otherwise the
        // activity shows a toast and finishes.
        if (funcModel != null && funcModel.getExt() != null) {

            if (funcModel != null) {
                showGuide(funcModel);
            }
            findViewById(R.id.back_layout).setOnClickListener(this);
            findViewById(R.id.big_btn).setOnClickListener(this);
            emptyView = findViewById(R.id.empty_layout);
            listView = (XListView) findViewById(R.id.x_list);
            adapter = new BookingAdapter(this, bookingList);
            listView.setAdapter(adapter);
            listView.setPullRefreshEnable(true);
            listView.setXListViewListener(this);
            listView.setOnItemClickListener(this);
            listView.setOnTouchListener(BookingListActivityNew::consumeTouch);
            // The first load counts as a refresh, so lastSeq is not used.
            refreshing = true;
            loadList(true);
        } else {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    @Override
    public void onError() {
        // Indicators are stopped on failure too, so the list does not stay in a loading state.
        closeDialog();
        finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(JSONObject data, int errno, String err, String tag) {
        closeDialog();
        List<BookingModel> bookingL = null;
        if (errno == 0) {
            if ("get_booking_list".equals(tag)) {
                if (refreshing) {
                    bookingList.clear();
                }
                bookingL = null;

                try {
                    if (data.has("orders_status_list")) {
                        Gson gson = new Gson();
                        bookingL = gson.fromJson(data.get("orders_status_list").toString(), new TypeToken<List<BookingModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A non-empty page moves lastSeq to its last item's seq and keeps paging on.
                if (bookingL != null && !bookingL.isEmpty()) {
                    hasMore = true;
                    lastSeq = bookingL.get(bookingL.size() - 1).getSeq();
                    bookingList.addAll(bookingL);
                } else {
                    hasMore = false;
                }

                if (bookingList != null && bookingList.size() > 0) {
                    // Traces are rebuilt for every booking in the list, including those from
                    // earlier pages. Cur steps are marked finished and placed before next steps,
                    // which are marked unfinished.
                    for (BookingModel monthBill : bookingList) {
                        ArrayList<SimpleTraceModel> simpleTraceModelList = new ArrayList<SimpleTraceModel>();
                        TroubleListSimpleModel tlsm = monthBill.getTrace();
                        if (tlsm != null) {
                            List<SimpleTraceModel> curList = tlsm.getCur();
                            if (null != curList && curList.size() > 0) {
                                for (SimpleTraceModel ttm : curList) {
                                    ttm.setIsFinished(true);
                                }
                                simpleTraceModelList.addAll(curList);
                            }

                            List<SimpleTraceModel> nextLists = tlsm.getNext();
                            if (null != nextLists && nextLists.size() > 0) {
                                for (SimpleTraceModel ttm : nextLists) {
                                    ttm.setIsFinished(false);
                                }
                                simpleTraceModelList.addAll(nextLists);
                            }
                        }
                        monthBill.setSimpleTraceModels(simpleTraceModelList);
                    }
                }


                // The adapter gets the same list object each time.
                adapter.setBookings(bookingList);
            }
        } else {

            // On an error reply only the tag get_pay_order_list stops paging. The booking list tag
            // leaves hasMore unchanged.
            if ("get_pay_order_list".equals(tag)) {
                hasMore = false;
            }
        }
        // Runs for success and error replies alike.
        finishLoading();
    }


}
