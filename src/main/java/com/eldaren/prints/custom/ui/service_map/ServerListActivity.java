/*
 * Lists the service providers the user has bound, paged through an XListView with pull to refresh
 * and load more. The first request is sent from initViews during onCreate, not on resume, and
 * later pages and refreshes reuse nextSeq and the "get_bind_server_list" tag. onSuccess appends
 * the parsed server_list rows, clearing first on refresh. finishLoading stops the spinners,
 * disables load more after an empty page, and shows the empty layout when no rows are held.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.servicemap.ServerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.service_map.ServerModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback , XListView.XListViewListener {

    /**
     * Passed to loadData from initViews and never changed, so the first page is always requested
     * when the screen is created.
     */
    private boolean initialLoad = true;
    private XListView listView;
    private boolean isRefreshing;
    private boolean hasMore;
    /**
     * Cursor for the next page: 0 for the first page, otherwise the seq of the last row held.
     */
    private int nextSeq = 0;
    private LinearLayout emptyLayout;

    private List<ServerModel> serverList = new ArrayList<>();
    private ServerAdapter adapter;

    private void loadData(boolean isFirstLoading){
        if(listView != null){
            listView.setPullLoadEnable(true);
        }
        if(isFirstLoading){
            showDialog(R.string.text_dialog_waiting,false);
            ApiRequest.requestBindServerList(this,nextSeq,this,"get_bind_server_list");
        }
    }

    private void initViews(){
        setPrintsTitle(R.string.text_my_service_provider);

        findViewById(R.id.back_iv).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.x_list);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        adapter = new ServerAdapter(this,serverList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Refresh mode is set before the first load, so its rows replace the list rather than
        // being appended.
        isRefreshing = true;
        loadData(initialLoad);
    }

    private void updateEmptyView() {
        if (serverList == null || serverList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextSeq = 0;
        loadData(true);
        listView.getFooterView().setState(4,"");
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // With no more pages, no request is sent and the spinner is only stopped.
        if(hasMore){
            loadData(true);
        }else{
            listView.getFooterView().setState(3,"123");
            finishLoading();
        }
    }

    /**
     * Called after each response, each error and each load more that finds no further pages. It
     * stops both spinners and, when hasMore is false, turns off load more and sets footer state 3.
     */
    public void finishLoading(){
        // Keep the cursor in step with the rows shown, so a failed refresh does not leave it at 0.
        nextSeq = serverList.isEmpty() ? 0 : serverList.get(serverList.size() - 1).getSeq();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if(!hasMore){
            listView.setPullLoadEnable(false);
            listView.getFooterView().setState(3,"123");
        }
        updateEmptyView();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        initViews();
    }

    @Override
    public void onError() {
        closeDialog();
        finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onSuccess(JSONObject response, int what, String msg, String reqTag) {
        closeDialog();

        // Only what 0 with this tag is handled, while other responses still reach finishLoading
        // below.
        if (what == 0 && "get_bind_server_list".equals(reqTag)) {
            if (isRefreshing) {
                // Clearing waits for a valid response, so a failed refresh keeps the old rows.
                serverList.clear();
            }
            List<ServerModel> tempList = null;
            try {
                // There is no has check here. A missing server_list key makes JSONObject.get throw
                // JSONException, which leaves tempList null. That counts as an empty page and sets
                // hasMore false.
                tempList = new Gson().fromJson(response.get("server_list").toString(), new TypeToken<List<ServerModel>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (tempList != null && !tempList.isEmpty()) {
                hasMore = true;
                // Example: a page whose rows end at seq 40 sets nextSeq to 40 for the next load
                // more.
                nextSeq = tempList.get(tempList.size() - 1).getSeq();
                serverList.addAll(tempList);
            } else {
                hasMore = false;
            }
            adapter.setServers(serverList);
        }
        finishLoading();
    }
}
