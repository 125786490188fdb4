/*
 * Shows a paged, pull-to-refresh list of goods for one brand, filtered by a category chosen from a
 * single drop-down tab. onCreate needs a non-zero brand id, then fires the sub-category request
 * and the first goods request. Both replies come back through onSuccess and are told apart by
 * their tag. pageIndex, hasMore and refreshing are shared between the list callbacks and
 * onSuccess: a refresh or category change resets the page to 0 and replaces the list, while
 * load-more appends. finishLoad ends the list's refresh and load-more animations and switches
 * between the list and the empty view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.GoodsListAdapter2;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.mall.Category;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.view.CategorySelectView;
import com.eldaren.prints.custom.ui.view.ExpandTabView;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandGoodsListActivity extends MallBaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,
		ApiClient.ResponseCallback, XListView.XListViewListener {

	public static final String TAG4 = BrandGoodsListActivity.class.getSimpleName();
	
	private XListView listView;
	private GoodsListAdapter2 goodsAdapter;
	
	private View emptyView;
	/**
	 * True after any non-empty page arrives; it turns false only on an empty page or an error
	 * reply, so the final load-more fetches one empty page.
	 */
	private boolean hasMore;
	/**
	 * Tells onSuccess whether to clear goods before adding the new page (refresh) or to append to
	 * it (load-more).
	 */
	private boolean refreshing;
	
	private List<GoodsModel> goods = new ArrayList<GoodsModel>();
	private final String categoryTask = "get_mall_sub_category";
	private final String brandGoodsTask = "getBrandGoodsList";
	private String title;
	private int brandId = 0;
	private int categoryIndex = 0;
	/**
	 * Next page to request. It is set from the server's "page" value plus one after each reply,
	 * and reset to 0 on refresh.
	 */
	private int pageIndex = 0;
	private ExpandTabView expandTabView;
	private CategorySelectView categoryView;
	private ArrayList<View> tabViews = new ArrayList<View>();
	private ArrayList<String> tabTitles = new ArrayList<String>();
	
	/**
	 * Compares by reference, so only the exact view instance added in initTabs is found; any other
	 * view gives -1.
	 */
	private int indexOfTabView(View view){
		for(int j = 0;j<tabViews.size();j++){
			if(tabViews.get(j) == view){
				return j;
			}
		}
		return -1;
	}
	
	//加载分类列表
	private void loadCategories(int sex,int parentId){
		ApiRequest.requestSubCategory(this, sex, parentId, this, categoryTask);
	}
	
	/**
	 * Callback from the category drop-down: it stores the chosen id, updates the tab title and
	 * reloads from the first page.
	 */
	void selectCategory(int value,String name){
		categoryIndex = value;
		updateTab(categoryView, name);
		onRefresh();
	}
	
	private void updateTab(View tabView,String name){
		expandTabView.hidePopup();
		int index = indexOfTabView(tabView);
		if(index < 0){
			return;
		}
		// Rewrites the title only when it differs from the current one.
		if(!expandTabView.getTitle(index).equals(name)){
			expandTabView.setTitleAt(name,index);
		}
	}
	
	private void loadGoods(boolean showDialog){
		// Load-more is turned back on before every request because finishLoad turns it off once
		// hasMore is false.
		listView.setPullLoadEnable(true);
		if(showDialog){
			showDialog(R.string.text_dialog_waiting, false);
		}
		ApiRequest.requestBrandGoodsList(this, brandId, categoryIndex, pageIndex, this, brandGoodsTask);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_goods_list);
		Intent intent = getIntent();
		if(intent != null){
			brandId = intent.getIntExtra("extra_brandid", 0);
			title = intent.getStringExtra("extra_title");
		}
		if(brandId == 0){
			ToastUtils.showToastRes(R.string.text_extra_error);
			finish();
		}else{
			initView();
			// The category and goods requests run at the same time, and onSuccess handles their
			// replies in whatever order they arrive.
			loadCategories(1, -1);
			loadGoods(true);
		}
	}

	private void initView() {
		if(!TextUtils.isEmpty(title)){
			setPrintsTitle(title);
		}
		findViewById(R.id.back_iv).setOnClickListener(this);
		listView = (XListView) findViewById(R.id.x_list);
		goodsAdapter = new GoodsListAdapter2(this, goods);
		listView.setAdapter(goodsAdapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// ignoreTouch returns false, so touches are not consumed and the list still scrolls and
		// handles clicks as usual.
		listView.setOnTouchListener(BrandGoodsListActivity::ignoreTouch);
		listView.setOnItemClickListener(this);
        refreshing = true;
        emptyView = findViewById(R.id.empty_layout);
        initTabs();
	}
	
	private void initTabs(){
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		categoryView = new CategorySelectView(BrandGoodsListActivity.this,null,-1);
		// Selection events go to selectCategory, which refreshes the goods list.
		categoryView.setOnSelectListener(this::selectCategory);
		tabTitles.add(getString(R.string.text_mall_goods_categroy));
		tabViews.add(categoryView);
		expandTabView.setupTabs(tabTitles, tabViews);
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
        pageIndex = 0;
        loadGoods(false);
        // Resets the footer state left over from an earlier "no more" state.
        listView.getFooterView().setState(4,"");
	}

	@Override
	public void onLoadMore() {
		refreshing = false;
		if(hasMore){
			loadGoods(false);
		}else{
			// Nothing more to fetch, so the footer state is set and the spinner stopped without a
			// request.
			listView.getFooterView().setState(3,"123");
			finishLoad();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GoodsModel goods = (GoodsModel)parent.getAdapter().getItem(position);
		if(goods == null){
			return;
		}
		AnalyticsUtils.onEvent(this,"custom_mall_goods_detail_search_count");
		ActivityNavigator.openGoodsDetailSimple(this, false, 257, goods.getPart_id(), 0);
	}

	public void finishLoad(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateTimeUtils.formatCurrentTime());
		// Once the last page is reached, the list stops offering pull-up loading until the next
		// loadGoods call.
		if(!hasMore){
			listView.setPullLoadEnable(false);
			listView.getFooterView().setState(3,"123");
		}
		updateEmptyView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onError() {
		closeDialog();
		finishLoad();
	}
	

	@Override
	public void onSuccess(JSONObject response, int errorCode, String errorMsg,
			String tag) {
		if(errorCode == 0){
			// Only goods replies close the dialog, since only loadGoods(true) opened one.
			if(brandGoodsTask.equals(tag)){//获取品牌商品列表
				closeDialog();
		        if (refreshing) {
		            goods.clear();
		        }
				List<GoodsModel> tempList = null;
				try {
					if(response.has("part_list")){
						String partList = response.get("part_list").toString();
						Type type = new TypeToken<List<GoodsModel>>() {}.getType();
						Gson gson = new Gson();
						tempList = gson.fromJson(partList, type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: a reply with "page": 2 makes the next load-more ask for page 3; a
				// missing "page" gives 0, so page 1 is asked next.
				pageIndex = JsonUtils.getIntFromJsonObject(response,"page",0);
				pageIndex += 1;
		        // A null list, whether from a missing "part_list" or a parse failure, counts the
		        // same as an empty page.
		        if (tempList != null && !tempList.isEmpty()) {
		            hasMore = true;
		            goods.addAll(tempList);
		        } else {
		            hasMore = false;
		        }
		        goodsAdapter.setGoods(goods);
				finishLoad();
			}else if(categoryTask.equals(tag)){
				List<Category> categoryList = new ArrayList<Category>();
				try {
					if(response.has("curlvl")){
						String categoryListStr = response.get("curlvl").toString();
						Type type = new TypeToken<List<Category>>() {}.getType();
						Gson gson = new Gson();
						categoryList = gson.fromJson(categoryListStr, type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Adds an entry at position 0 with id 0 and the tab's default label; categoryIndex
				// starts at 0, so this entry is selected and shown until the user picks another.
				if(categoryList != null){
					Category category = new Category();
					category.setCurname(getString(R.string.text_mall_goods_categroy));
					category.setCurid(0);
					categoryList.add(0,category);
					categoryView.setData(categoryList);
					categoryView.setSelectValue(categoryIndex);
					expandTabView.setTitleAt(categoryView.getCategoryName(categoryIndex),0);
				}
			}
		}else{
			// A failed goods reply clears the dialog and stops loading; a failed category reply
			// only shows the toast.
			if(brandGoodsTask.equals(tag)){
				closeDialog();
				hasMore = false;
				finishLoad();
			}
			if(errorCode == -1){
				ToastUtils.showToastRes(R.string.text_mall_error1);	
			}else{
				ToastUtils.showToastRes(R.string.text_server_error);	
			}
		}
	}

	static boolean ignoreTouch(View view, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Logger.info(TAG4, "onBackPressed");
		// Back first closes an open drop-down; it leaves the screen only when no popup was
		// showing.
		if (!expandTabView.hidePopup()) {
			finish();
		}
	}
}
