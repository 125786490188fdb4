/*
 * Shows the user's ask-price records as a paged list with pull-to-refresh and load-more. lastSeq
 * is the paging cursor: -1 asks for the first page, and after each non-empty page it holds the seq
 * of the last record received. refreshing decides whether a returned page replaces the list or is
 * appended to it, and hasMore decides whether load-more sends another request. Each reply, success
 * or error, ends in stopLoading, which resets the list's indicators and switches between the list
 * and the empty view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.AskPriceRecordAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.mall.GoodsAskModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AskPriceRecordActivity extends MallBaseActivity implements View.OnClickListener,
        ApiClient.ResponseCallback, XListView.XListViewListener {
    public static final String TAG = AskPriceRecordActivity.class.getSimpleName();
    private final String requestName = "get_ask_price_record";
    private FuncModel funcModel;
    private XListView recordList;
    private AskPriceRecordAdapter recordAdapter;
    private List<GoodsAskModel> records = new ArrayList<>();
    /**
     * True when the next reply should replace the list rather than extend it; initViews sets it so
     * that the first page fills an empty list.
     */
    private boolean refreshing;
    private boolean hasMore;
    private View emptyView;
    /**
     * Seq of the last record loaded, sent as the paging cursor; -1 means start from the top.
     */
    private int lastSeq = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price_record);
        funcModel = (FuncModel) getIntent().getSerializableExtra("func_moudle");
        if (funcModel != null) {
            showGuide(funcModel);
        }
        initViews();
        // The first load shows no waiting dialog; later loads from refresh and load-more do.
        loadRecords(false);
    }

    private void loadRecords(boolean showLoading) {
        // Load-more is re-enabled on each request because stopLoading turns it off once no more
        // pages exist.
        recordList.setPullLoadEnable(true);
        if (showLoading) {
            showDialog(R.string.text_dialog_waiting, false);
        }
        ApiRequest.requestMessageBySeq(this, lastSeq, this, requestName);
    }

    /**
     * Returns false so the touch is not consumed and the list keeps its own scrolling and pull
     * handling.
     */
    static boolean ignoreTouch(View v, MotionEvent event) {
        return false;
    }

    private void initViews() {
        setPrintsTitle(R.string.text_mall_apd_title);//设置标题
        findViewById(R.id.back_layout).setOnClickListener(this);//返回
        findViewById(R.id.big_btn).setOnClickListener(this);
        recordList = (XListView) findViewById(R.id.x_list);
        recordAdapter = new AskPriceRecordAdapter(this, records);
        recordList.setAdapter(recordAdapter);
        recordList.setPullRefreshEnable(true);
        recordList.setXListViewListener(this);
        recordList.setOnTouchListener(AskPriceRecordActivity::ignoreTouch);
        refreshing = true;
        emptyView = findViewById(R.id.empty_layout);
    }

    private void updateEmptyView() {
        if (records == null || records.size() == 0) {
            recordList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recordList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor to -1 and setting refreshing makes the reply replace the current
        // list.
        refreshing = true;
        lastSeq = -1;
        loadRecords(true);
        recordList.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        if (hasMore) {
            // The cursor is taken from the last shown record; with no records it falls back to -1.
            lastSeq = records.isEmpty() ? -1 : records.get(records.size() - 1).getSeq();
            loadRecords(true);
        } else {
            recordList.getFooterView().setState(3, "123");
            stopLoading();
        }
    }

    public void stopLoading() {
        recordList.stopRefresh();
        recordList.stopLoadMore();
        recordList.setRefreshTime(DateTimeUtils.formatCurrentTime());
        // Once hasMore is false, pulling to load more is disabled until the next request
        // re-enables it.
        if (!hasMore) {
            recordList.setPullLoadEnable(false);
            recordList.getFooterView().setState(3, "123");
        }
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 comes from the ask-price page opened by big_btn; a successful
                // submit there reloads this list from the top.
                case 1:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.big_btn:
                ActivityNavigator.openAskPrice(this, null, true, 1);
                break;
        }
    }

    @Override
    public void onError() {
        closeDialog();
        stopLoading();
    }

    @Override
    public void onSuccess(JSONObject result, int errcode, String errmsg, String tag) {
        closeDialog();
        if (errcode == 0) {
            if (requestName.equals(tag)) {
                List<GoodsAskModel> recordModels = null;
                try {
                    if (result.has("list")) {
                        recordModels = new Gson().fromJson(result.get("list").toString(),
                                new TypeToken<List<GoodsAskModel>>() {
                                }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty or missing list means the end has been reached. A non-empty page moves
                // the cursor to its last seq; for example, a page ending with seq 40 makes the
                // next load-more ask from 40.
                if (recordModels == null || recordModels.isEmpty()) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    lastSeq = recordModels.get(recordModels.size() - 1).getSeq();
                    if (refreshing) {
                        this.records.clear();
                    }
                    this.records.addAll(recordModels);
                }
                recordAdapter.setModels(this.records);
            }
        } else if (requestName.equals(tag)) {
            // A failed page request also stops paging until the next refresh.
            hasMore = false;
            if (errcode == -1) {
                ToastUtils.showToastRes(R.string.text_mall_error1);
            } else {
                ToastUtils.showToastRes(R.string.text_server_error);
            }
        }
        stopLoading();
    }

}
