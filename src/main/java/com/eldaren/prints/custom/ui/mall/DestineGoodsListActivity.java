/*
 * Shows the user's reserved goods in a pull-to-refresh list that pages by sequence number rather
 * than page index. lastSeq works as a cursor: -1 asks for the first page, and otherwise it holds
 * the seq of the last item already loaded. onRefresh resets the cursor and marks the next reply to
 * replace the list, onLoadMore moves it forward and appends, and onSuccess fills the list and
 * updates hasMore. Every reply, good or failed, ends in finishLoad, which stops the list
 * animations and chooses between the list and the empty view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.DestineGoodsListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.mall.DestineGoodsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.PointReporter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DestineGoodsListActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback, XListView.XListViewListener{

	public static final String TAG = DestineGoodsListActivity.class.getSimpleName();
	
	private XListView listView;
	private DestineGoodsListAdapter adapter;
	
	private boolean refreshing;
	private boolean hasMore;
	private View emptyView;
	
	private List<DestineGoodsModel> goods = new ArrayList<DestineGoodsModel>();
	/**
	 * -1 asks the server to start from the beginning; otherwise it holds the seq of the last item
	 * shown.
	 */
	private long lastSeq = -1;
	private String pageTitle;
	private final String destineTask = "get_destine_goods_list";
	
	private void loadGoods(boolean showDialog){
		// Load-more is turned back on before each request because finishLoad turns it off when
		// hasMore is false.
		listView.setPullLoadEnable(true);
		if(showDialog){
			showDialog(R.string.text_dialog_waiting, false);
		}
		ApiRequest.requestDestineGoods(this, lastSeq, this, destineTask);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destine_goods_list);
		Intent intent = getIntent();
		if(intent != null){
			pageTitle = intent.getStringExtra("extra_page_title");
			// When the intent carries a FuncModel under "func_moudle", it is passed to showGuide
			// before the list loads.
			FuncModel func = (FuncModel)intent.getSerializableExtra("func_moudle");
			if (func != null) {
				showGuide(func);
			}
		}
		if(TextUtils.isEmpty(pageTitle)){
			setPrintsTitle(R.string.text_mall_goods_destine_record_title);
		}else{
			setPrintsTitle(pageTitle);
		}
		findViewById(R.id.back_layout).setOnClickListener(this);
		listView = (XListView) findViewById(R.id.x_list);
		emptyView = findViewById(R.id.empty_layout);
		adapter = new DestineGoodsListAdapter(this, goods);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnTouchListener(DestineGoodsListActivity::ignoreTouch);
        refreshing = true;
        // The first load shows a blocking dialog; later refresh and load-more calls rely on the
        // list's own indicators.
        loadGoods(true);
        PointReporter.reportPoint(this, 11,null,null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onEvent(this, "custom_mall_destine_record");
	}
	
	private void updateEmptyView(){
		if(goods == null || goods.size() == 0){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onRefresh() {
		refreshing = true;
        // Goes back to the first page; refreshing makes onSuccess clear the old items before
        // adding new ones.
        lastSeq = -1;
        loadGoods(false);
        listView.getFooterView().setState(4,"");
	}

	@Override
	public void onLoadMore() {
		refreshing = false;
		if(hasMore){
			// Works the cursor out again from the list shown, e.g. items with seq 30, 29, 28 make
			// the next request send 28; an empty list falls back to -1.
			lastSeq = goods.isEmpty() ? -1 : goods.get(goods.size() - 1).getSeq();
			loadGoods(false);
		}else{
			listView.getFooterView().setState(3,"123");
			finishLoad();
		}
	}
	
	public void finishLoad(){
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
	public void onError() {
		closeDialog();
		finishLoad();
	}

	@Override
	public void onSuccess(JSONObject response, int errorCode, String errorMsg,
			String tag) {
		// Every reply closes the dialog, even if loadGoods was called without showing one.
		closeDialog();
		if(errorCode == 0){
			if(destineTask.equals(tag)){//获取预订商品列表
		        if (refreshing) {
		            goods.clear();
		        }
				List<DestineGoodsModel> tempList = null;
				try {
					if(response.has("pre_list")){
						String preList = response.get("pre_list").toString();
						Type type = new TypeToken<List<DestineGoodsModel>>() {}.getType();
						Gson gson = new Gson();
						tempList = gson.fromJson(preList, type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        if (tempList != null && !tempList.isEmpty()) {
		            hasMore = true;
		            // Keeps the cursor at the last item received, so it matches what onLoadMore
		            // works out next.
		            lastSeq = tempList.get(tempList.size() - 1).getSeq();
		            goods.addAll(tempList);
		        } else {
		            hasMore = false;
		        }
		        adapter.setGoods(goods);
			}
		}else{
			// A failed reply stops further paging until the next refresh.
			if(destineTask.equals(tag)){
				hasMore = false;
			}
		}
		// Runs for every tag and result, so the list never stays stuck in its loading state after
		// a reply.
		finishLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returning false leaves the touch unconsumed, so the list scrolls and pulls as usual.
	 */
	static boolean ignoreTouch(View view, MotionEvent event) {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
