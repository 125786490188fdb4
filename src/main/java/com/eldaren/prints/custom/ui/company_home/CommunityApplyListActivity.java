/*
 * Shows a paged list of community applications with pull-to-refresh and load-more. page counts
 * successful fetches from 0, isRefreshing decides whether a reply replaces or extends applies, and
 * hasMore decides whether load-more may ask for another page. Every fetch goes through loadApplies
 * and ends in finishLoading, which stops both list indicators. onRefresh restarts at page 0, and
 * onResume refreshes on every return after the first.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.CommunityApplyAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.CommunityApplyModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityApplyListActivity extends BaseActivity implements XListView.XListViewListener {

    private List<CommunityApplyModel> applies = new ArrayList<>();

    private XListView listView;

    private CommunityApplyAdapter adapter;

    /**
     * Next page to request. Example: the first load asks for 0 and moves to 1, load-more then asks
     * for 1 and moves to 2, and a refresh resets it to 0.
     */
    private int page;

    /**
     * True for the first load and for pull-to-refresh, so the reply replaces the list; false for
     * load-more, so the reply is appended.
     */
    private boolean isRefreshing;

    /**
     * Starts false and is set only by a reply holding record_list.
     */
    private boolean hasMore;

    /**
     * Skips the refresh on the first onResume, because initViews has already started the first
     * load.
     */
    private boolean firstResume = true;

    final void onBack(View view) {
        finish();
    }

    private void initViews() {
        setPrintsTitle(R.string.text_community_apply_review_title);
        findViewById(R.id.back_layout).setOnClickListener(this::onBack);
        listView = (XListView) findViewById(R.id.apply_list);
        adapter = new CommunityApplyAdapter(this);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The first load must replace the list, not append to it.
        isRefreshing = true;
        loadApplies();
    }

    private void loadApplies() {
        if (listView != null) {
            // Re-enabled on each load; finishLoading turns it off again when there are no more
            // pages.
            listView.setPullLoadEnable(true);
        }
        showWaitingDailog(false);
        ApiRequest.requestApplyList(this, page, new ApiClient.ResponseCallback() {
            @Override
            public void onError() {
                closeDialog();
                finishLoading();
            }

            @Override
            public void onSuccess(JSONObject json, int status, String msg, String tag) {
                closeDialog();
                if (status == 0) {
                    try {
                        // Advanced before parsing, so a reply whose record_list fails to parse
                        // still moves on to the next page.
                        page++;
                        // Without record_list, the list and hasMore keep their previous values.
                        if (json.has("record_list")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CommunityApplyModel>>() {
                            }.getType();
                            List<CommunityApplyModel> results = gson.fromJson(json.get("record_list").toString(), type);
                            // An empty or null page turns paging off; on a refresh it also
                            // empties the shown items.
                            if (results == null || results.size() == 0) {
                                hasMore = false;
                                if (isRefreshing) {
                                    applies.clear();
                                    adapter.setApplies(applies);
                                }
                            } else {
                                hasMore = true;
                                if (isRefreshing) {
                                    applies.clear();
                                }
                                applies.addAll(results);
                                adapter.setApplies(applies);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }
                // Runs for every status, so the indicators always stop.
                finishLoading();
            }
        }, "");
    }

    private void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        // With no more pages, load-more is disabled and the footer switches to state 3.
        if (!hasMore) {
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3, "123");
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        page = 0;
        loadApplies();
        // Sets the footer to state 4 right after starting the request.
        listView.getFooterView().setState(4, "");
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // Without more pages no request is sent; the footer is set to state 3 and the indicators
        // are stopped at once.
        if (hasMore) {
            loadApplies();
        } else {
            listView.getFooterView().setState(3, "123");
            finishLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_apply_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            onRefresh();
        }
    }
}
