/*
 * Shows a paged popularity ranking in an XListView with pull to refresh and load more. A refresh
 * resets nextSeq to 0 and a load more reuses it, and both send a "get_popularity_list" request.
 * onSuccess clears the list only on refresh, appends the returned rows and moves nextSeq to the
 * last row's seq. finishLoading then stops the list's spinners and swaps in the empty view when
 * there are no rows. The response's add_rank_url is handed to GoTopActivity, and two buttons
 * change background while pressed. onResume triggers a refresh, so the first page reloads on every
 * return.
 */
package com.eldaren.prints.custom.ui.service_map;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.servicemap.PopularityAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.service_map.PopularityDetailsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {

    private XListView listView;
    private PopularityAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the seq
     * of the last row held.
     */
    private int nextSeq = 0;
    private String addRankUrl;

    /**
     * Decides in onSuccess whether the list is cleared before appending: true for refresh, false
     * for load more.
     */
    private boolean isRefreshing;
    /**
     * Set true whenever a response brings at least one row and false on an empty one. The end is
     * therefore found only by one extra request that returns nothing.
     */
    private boolean hasMore;

    /**
     * Backing list passed to PopularityAdapter; onSuccess and finishLoading read and change it.
     */
    private List<PopularityDetailsModel> popularityList = new ArrayList<>();

    /**
     * Re-enables load more before each call, and finishLoading turns it off again when hasMore is
     * false. With a false flag no request is sent.
     */
    private void loadData(boolean isFirstLoading){
        if(listView != null){
            listView.setPullLoadEnable(true);
        }
        if(isFirstLoading){
            // The blocking dialog is closed in onSuccess or onError.
            showDialog(R.string.text_dialog_waiting,false);
            ApiRequest.requestPopularityList(this,nextSeq,this,"get_popularity_list");
        }
    }

    // Swaps the button background while it is pressed
    final boolean onTopTouch(View view,MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                findViewById(R.id.pop_top_btn_iv).setBackgroundResource(R.mipmap.button_blue_pre);
                break;
            case MotionEvent.ACTION_UP:
                findViewById(R.id.pop_top_btn_iv).setBackgroundResource(R.mipmap.button_blue_nor);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener on the same button
        // still fires.
        return false;
    }
    /**
     * Gives the same press feedback for the my-ranking button, using the white images.
     */
    final boolean onRankTouch(View view,MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                findViewById(R.id.pop_my_ranking_btn_iv).setBackgroundResource(R.mipmap.button_white_pre);
                break;
            case MotionEvent.ACTION_UP:
                findViewById(R.id.pop_my_ranking_btn_iv).setBackgroundResource(R.mipmap.button_white_nor);
                break;
        }
        return false;
    }





    private void initViews(){
        setPrintsTitle(R.string.text_popularity_billboard);
        findViewById(R.id.popularity_my_ranking_btn).setOnClickListener(this);
        // Touch and click listeners share each button; the touch ones only swap images.
        findViewById(R.id.popularity_my_ranking_btn).setOnTouchListener(PopularityRankTouchListener.create(this));
        findViewById(R.id.popularity_top_btn).setOnClickListener(this);
        findViewById(R.id.popularity_top_btn).setOnTouchListener(PopularityTopTouchListener.create(this));
        findViewById(R.id.back_layout).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.popularity_empty_layout);

        listView = (XListView) findViewById(R.id.x_list);
        adapter = new PopularityAdapter(this,popularityList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Refresh mode is set before the first load, so its response replaces the list rather than
        // appending to it.
        isRefreshing = true;
    }

    /**
     * Runs after each response, each error and each load more that finds no further pages, so the
     * spinners always stop.
     */
    private void finishLoading(){
        // Keep the cursor in step with the rows shown, so a failed refresh does not leave it at 0.
        nextSeq = popularityList.isEmpty() ? 0 : popularityList.get(popularityList.size() - 1).getSeq();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
        if(!hasMore){
            listView.setPullLoadEnable(false);
            // onLoadMore sets the same footer state, so ending by either path looks the same.
            listView.getFooterView().setState(3,"123");
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (popularityList == null || popularityList.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also called from onResume. The footer is set to state 4 after the request has been sent.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        nextSeq = 0;
        loadData(true);
        listView.getFooterView().setState(4,"");
    }

    /**
     * With hasMore false, no request goes out and finishLoading only stops the spinner.
     */
    @Override
    public void onLoadMore() {
        isRefreshing = false;
        if(hasMore){
            loadData(true);
        }else{
            listView.getFooterView().setState(3,"123");
            finishLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.popularity_my_ranking_btn:
                Intent mIntent = new Intent(this,MyRankActivity.class);
                startActivity(mIntent);
                break;
            // addRankUrl is null until a list response has carried it, and it is then passed on as
            // is.
            case R.id.popularity_top_btn:
                Intent gIntent = new Intent(this,GoTopActivity.class);
                gIntent.putExtra("share_url",addRankUrl);
                startActivity(gIntent);
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularity_list);
        setPrintsTitleLayoutBackgroundColor(R.color.prints_theme);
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
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so coming back from MyRankActivity or
        // GoTopActivity shows fresh data.
        onRefresh();
    }

    @Override
    public void onSuccess(JSONObject response, int what, String msg, String reqTag) {
        closeDialog();
        if (what == 0 && "get_popularity_list".equals(reqTag)) {
            // Clearing waits for a valid response, so a failed refresh keeps the old rows on
            // screen.
            if (isRefreshing) {
                popularityList.clear();
            }
            List<PopularityDetailsModel> tempList = null;
            try {
                if(response.has("rank_list")){
                    // rank_list is parsed into a list of PopularityDetailsModel. A missing key
                    // leaves tempList null, which is handled like an empty page.
                    tempList = new Gson().fromJson(response.get("rank_list").toString(), new TypeToken<List<PopularityDetailsModel>>() {}.getType());
                }
                if(response.has("add_rank_url")){
                    addRankUrl = response.getString("add_rank_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example: a load more from seq 20 that returns rows whose last seq is 40 appends them
            // and sets nextSeq to 40. An empty page sets hasMore false and adds nothing.
            if (tempList != null && !tempList.isEmpty()) {
                hasMore = true;
                nextSeq = tempList.get(tempList.size() - 1).getSeq();
                popularityList.addAll(tempList);
            } else {
                hasMore = false;
            }
            // The adapter gets the same list object each time.
            adapter.setPopularities(popularityList);
        }
        // Runs for any tag or what code, so the spinners stop even when the response is ignored.
        finishLoading();
    }
}
