/*
 * Shows a goods list that can be searched by keyword, filtered by first-level category and brand,
 * refreshed by pulling and paged by loading more. On creation it reads optional category,
 * sub-category, activity and brand ids from the intent. It then fires hot-search, sub-category and
 * brand-list requests. If no category, brand or activity id was passed it opens the search panel;
 * otherwise it loads the first goods page. Every response arrives through the one onSuccess
 * callback, which dispatches on the request tag; goods results fill goodsList and set page and
 * hasMore, which onRefresh, onLoadMore and finishLoading read.
 */
package com.eldaren.prints.custom.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter3.GoodsListAdapter2;
import com.eldaren.prints.custom.adapter3.SearchResultAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.MachineBrandModel;
import com.eldaren.prints.custom.models.mall.Category;
import com.eldaren.prints.custom.models.mall.GoodsModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.BrandSelectView;
import com.eldaren.prints.custom.ui.view.CategorySelectView;
import com.eldaren.prints.custom.ui.view.ExpandTabView;
import com.eldaren.prints.custom.ui.view.SearchView;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.DateTimeUtils;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends MallBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiClient.ResponseCallback, XListView.XListViewListener {

	public static final String TAG6 = GoodsListActivity.class.getSimpleName();

	private View contentLayout, emptyLayout, listLayout;
	private XListView xListView;
	private ExpandTabView expandTabView;
	private CategorySelectView categoryView;
	private BrandSelectView brandView;
	private ConfirmDialog errorDialog;

	private SearchView searchView;
	private View searchListLayout;
	private ListView searchListView;

	private GoodsListAdapter2 goodsAdapter;
	private SearchResultAdapter searchAdapter;
	/**
	 * Hot-search goods shown in the search panel. The panel's ListView carries a header row, so
	 * adapter positions are one ahead of indexes in this list.
	 */
	private List<GoodsModel> hotGoodsList = new ArrayList<GoodsModel>();
	/**
	 * Goods shown in the pull list: cleared on refresh and on a new search, appended to on
	 * load-more.
	 */
	private List<GoodsModel> goodsList = new ArrayList<GoodsModel>();

	/**
	 * Null until the first search, then sent with every goods request, so later category or brand
	 * changes still filter within the last keyword.
	 */
	private String keyword = null;
	/**
	 * For these ids 0 means no filter: the synthetic first "all" entries added in onSuccess use id
	 * 0, and initViews treats all three entry ids being 0 as nothing passed.
	 */
	private int firstCategoryId = 0;
	private int secondCategoryId = 0;
	private int sortType = 0;
	private int activityId = 0;
	private int brandId = 0;
	/**
	 * Next page to request: set to the server's returned page plus one after each success, and
	 * reset to 0 by refresh and by search.
	 */
	private int page = 0;
	/**
	 * True when the last goods response held at least one item; onLoadMore only sends another
	 * request while it is true.
	 */
	private boolean hasMore;
	/**
	 * When true, the next goods response replaces goodsList instead of appending to it; onRefresh
	 * sets it and onLoadMore clears it.
	 */
	private boolean isRefreshing;
	/**
	 * Set by the search view callback; a history search skips the waiting dialog and keeps the
	 * keyboard mode, and onSuccess clears it again.
	 */
	private boolean searchFromHistory = false;
	private InputMethodManager inputMethodManager;

	private ArrayList<View> tabViews = new ArrayList<View>();
	private ArrayList<String> tabTitles = new ArrayList<String>();

	/**
	 * One-shot flag set by search: the next loadGoods sends 0 for category and brand whatever the
	 * fields hold, then clears it.
	 */
	private boolean resetPaging = false;

	/**
	 * Tags passed with each request and compared in onSuccess to tell the responses apart; each
	 * must match the string given to ApiRequest.
	 */
	private final String hotSearchGoodsTag = "get_hot_search_goods_list";
	private final String searchGoodsTag = "get_search_goods_list";
	private final String mallSubCategoryTag = "get_mall_sub_category";
	private final String mallBrandTag = "getMallBrandList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		// Cached for hideKeyboard.
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras fall back to 0, the value initViews reads as no filter.
			firstCategoryId = intent.getIntExtra("extra_fstid", 0);
			secondCategoryId = intent.getIntExtra("extra_sndid", 0);
			activityId = intent.getIntExtra("extra_actid", 0);
			brandId = intent.getIntExtra("extra_brandid", 0);
		}

		// Must run after the extras are read, since it chooses between search panel and list from
		// them.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		
		emptyLayout = findViewById(R.id.empty_layout);
		contentLayout = findViewById(R.id.content_layout);
		//获取整个列表的父布局
		listLayout = findViewById(R.id.list_layout);

		xListView = (XListView) findViewById(R.id.x_list);
		goodsAdapter = new GoodsListAdapter2(this, goodsList);
		// Load-more stays off until loadGoods turns it on, so no page can be requested before the
		// first load.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setAdapter(goodsAdapter);
		xListView.setOnItemClickListener(this);
		xListView.setOnTouchListener(GoodsListActivity::onSearchListTouch);
		// So the first goods response replaces the list rather than appending.
		isRefreshing = true;

		searchListLayout = findViewById(R.id.search_list_layout);
		searchListView = (ListView) findViewById(R.id.search_list);
		// The adapter is not attached here; onSuccess attaches it after adding the header row.
		searchAdapter = new SearchResultAdapter(this, hotGoodsList);
		searchListView.setOnItemClickListener(this::onSearchItemClick);
		searchListView.setOnTouchListener(this::onSearchTouch);

		searchView = (SearchView) findViewById(R.id.search_sv);
		searchView.setSearchViewListener(new SearchView.SearchListener() {

			@Override
			public void onSearch(boolean searchFromHistory, String keyword) {
				AnalyticsUtils.onEvent(GoodsListActivity.this, "custom_mall_search_click_group_count");
				GoodsListActivity.this.searchFromHistory = searchFromHistory;
				search(keyword);
			}

			@Override
			public void onEmptyInput() {
				showSearchView();
			}
		});
		// The hot-search, sub-category and brand requests below all report back through onSuccess
		// and are told apart by tag.
		requestHotSearch();

		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		initTabs();
		// Requests level 1 with parent id -1 to fill the category tab.
		requestSubCategory(1, -1);
		requestBrandList();

		// No entry filter opens the search panel with the keyboard forced visible; otherwise the
		// list loads at once behind the waiting dialog.
		if (firstCategoryId == 0 && brandId == 0 && activityId == 0) {
			showSearchView();
			adjustSoftInput(true);
		} else {
			loadGoods(true);
			showListView();
		}
	}

	/**
	 * Insertion order makes category tab 0 and brand tab 1, the indexes updateTabSelection passes
	 * to setTitleAt.
	 */
	private void initTabs() {
		categoryView = new CategorySelectView(this, null, -1);
		categoryView.setOnSelectListener(this::applyCategoryFilter);

		brandView = new BrandSelectView(this, null, -1);
		brandView.setOnSelectListener(this::applyBrandFilter);

		tabTitles.add(getString(R.string.text_mall_goods_categroy));
		tabViews.add(categoryView);
		tabTitles.add(getString(R.string.text_mall_goods_brand));
		tabViews.add(brandView);
		expandTabView.setupTabs(tabTitles, tabViews);
	}

	/**
	 * Syncs the popup selection and tab title with the current id; used after tab data arrive and
	 * after search resets the ids.
	 */
	private void updateTabSelection(boolean isCategoryView) {
		if (isCategoryView) {
			categoryView.setSelectValue(firstCategoryId);
			expandTabView.setTitleAt(categoryView.getCategoryName(firstCategoryId), 0);
		} else {
			brandView.setSelectValue(brandId);
			expandTabView.setTitleAt(brandView.getBrandName(brandId), 1);
		}
	}

	/**
	 * true keeps the soft keyboard always visible, false hides it.
	 */
	private void adjustSoftInput(boolean isResizePan) {
		if (isResizePan) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	private void hideKeyboard(View v) {
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * List mode and search mode set opposite visibilities for the tab bar, search panel and goods
	 * list; both show content and hide the empty layout.
	 */
	private void showListView() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		expandTabView.setVisibility(View.VISIBLE);
		searchListLayout.setVisibility(View.GONE);
		xListView.setVisibility(View.VISIBLE);

	}

	private void showSearchView() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		expandTabView.setVisibility(View.GONE);
		searchListLayout.setVisibility(View.VISIBLE);
		xListView.setVisibility(View.GONE);

	}
	
	/**
	 * listLayout holds the hot-search entries and is hidden while there are none.
	 */
	private void updateHotSearchVisibility() {
		if (hotGoodsList != null && hotGoodsList.size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
		} else {
			listLayout.setVisibility(View.GONE);
		}
	}

	private void requestSubCategory(int curlvl, int parentId) {
		ApiRequest.requestMallSubCategory(this, curlvl, parentId, this, mallSubCategoryTag);
	}

	private void requestHotSearch() {
		ApiRequest.requestHotSearchGoods(this, this, hotSearchGoodsTag);
	}

	private void requestBrandList() {
		ApiRequest.requestMallBrandList(this, this, mallBrandTag);
	}

	/**
	 * Sends the current keyword, activity, filters and page; with showTip a waiting dialog stays
	 * up until onSuccess closes it.
	 */
	private void loadGoods(boolean showTip) {
		xListView.setPullLoadEnable(true);
		if (showTip) {
			showDialog(R.string.text_dialog_waiting, false);
		}
		
		int selectBrandId, selectFirstCategoryId, selectSecondCategoryId;
		
		// With resetPaging set, category and brand go out as 0; the second-category id is sent as
		// stored either way.
		selectFirstCategoryId = !resetPaging ? firstCategoryId:0;
		selectSecondCategoryId = secondCategoryId;
		selectBrandId = !resetPaging ? brandId : 0;
		
		// Cleared here so only this one request is affected.
		resetPaging = false;
		
		ApiRequest.requestSearchGoods(this, keyword, activityId, selectFirstCategoryId,
				selectSecondCategoryId, sortType, selectBrandId, page, this, searchGoodsTag);
	}
	
	/**
	 * The dialog is built once and reused; confirming it closes the activity.
	 */
	private void showErrorDialog() {
		if (errorDialog == null) {
			errorDialog = ConfirmDialog.create((Context) this);
		}

		errorDialog.setMessage(R.string.text_mall_error13).setOnConfirmListener(this::closeActivity);
		errorDialog.show();
	}

	@Override
	public void onRefresh() {
		isRefreshing = true;
		page = 0;
		loadGoods(false);
		// Footer state number set for the footer view; the request result later changes it.
		xListView.getFooterView().setState(4, "");
	}

	@Override
	public void onLoadMore() {
		// Results of this load are appended.
		isRefreshing = false;
		if (hasMore) {
			loadGoods(false);
		} else {
			// No request is sent when the last page came back empty; the footer is set and loading
			// stops at once.
			xListView.getFooterView().setState(3, "123");
			finishLoading();
		}
	}

	/**
	 * Stops both list indicators, stamps the refresh time, turns load-more off once exhausted,
	 * then switches between content and empty layouts by the size of goodsList.
	 */
	public void finishLoading() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(DateTimeUtils.formatCurrentTime());
		if (!hasMore) {
			xListView.setPullLoadEnable(false);
			xListView.getFooterView().setState(3, "123");
		}
		updateEmptyState();
	}

	private void updateEmptyState() {
		if (goodsList == null || goodsList.size() == 0) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// Finishes unless isNotSearching is false; in that case it hides the keyboard and
			// returns to list mode.
			if (isNotSearching()) {
				finish();
			} else {
				hideKeyboard(searchView.getEtInput());
				showListView();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Logger.info(TAG6,"onBackPressed");
		// A back press first closes an open tab popup; the activity only finishes when hidePopup
		// returns false.
		if (!expandTabView.hidePopup()) {
			finish();
		}
	}

	@Override
	public void onSuccess(JSONObject jsonResponse, int errorCode, String errorText, String tag) {
		// Code 0 is success; the branches below dispatch on the tag.
		if (errorCode == 0) {

			if (searchGoodsTag.equals(tag)) {
				closeDialog();
				// After a typed search the keyboard is hidden; a history search keeps the mode and
				// clears the flag.
				if (!searchFromHistory) {
					adjustSoftInput(false);
				} else {
					searchFromHistory = false;
				}
				List<GoodsModel> goods = null;
				try {
					Gson gson = new Gson();
					// Without part_list the goods stay null, which ends paging below.
					if (jsonResponse.has("part_list")) {
						goods = gson.fromJson(jsonResponse.get("part_list").toString(),
								new TypeToken<List<GoodsModel>>() {
								}.getType());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: a response carrying page 2 makes the next load-more ask for 3; with no
				// page field the default 0 gives 1.
				page = JsonUtils.getIntFromJsonObject(jsonResponse, "page", 0);
				page++;

				if (isRefreshing) {
					goodsList.clear();
				}

				// Any non-empty page keeps hasMore true, so paging stops only after a page comes
				// back empty.
				if (goods != null && !goods.isEmpty()) {
					hasMore = true;
					goodsList.addAll(goods);
				} else {
					hasMore = false;
				}

				goodsAdapter.setGoods(goodsList);

				// Switches to list mode even when the search panel was showing.
				showListView();
				finishLoading();

			} else if (hotSearchGoodsTag.equals(tag)) {
				List<GoodsModel> list = null;
				try {
					Gson gson = new Gson();
					if (jsonResponse.has("list")) {
						list = gson.fromJson(jsonResponse.get("list").toString(),
								new TypeToken<List<GoodsModel>>() {
								}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Each non-empty response adds a header row and appends to hotGoodsList; desc,
				// when present, replaces the header title.
				if(list != null && list.size()>0){

					String desc = jsonResponse.optString("desc");
					View titleLayout = View.inflate(this, R.layout.view_search_list_item_header, null);
					TextView titleTextView = (TextView) titleLayout.findViewById(R.id.search_title);
					if(!TextUtils.isEmpty(desc)){
						titleTextView.setText(desc);
					}
					searchListView.addHeaderView(titleLayout);

					hotGoodsList.addAll(list);
					searchListView.setAdapter(searchAdapter);
					searchAdapter.setModels(hotGoodsList);
				}
				updateHotSearchVisibility();
			} else if (mallSubCategoryTag.equals(tag)) {
				List<Category> categories = new ArrayList<Category>();
				try {
					Gson gson = new Gson();
					if (jsonResponse.has("curlvl")) {
						categories = gson.fromJson(jsonResponse.get("curlvl").toString(), new TypeToken<List<Category>>(){}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// An "all" entry with id 0 is put first, then the selection is synced with
				// firstCategoryId.
				if(categories != null){
					Category allCategory = new Category();
					allCategory.setCurname(getString(R.string.text_mall_goods_categroy));
					allCategory.setCurid(0);
					categories.add(0, allCategory);

					categoryView.setData(categories);
					updateTabSelection(true);
				}
			} else if (mallBrandTag.equals(tag)) {
				List<MachineBrandModel> brands = new ArrayList<MachineBrandModel>();
				try {
					Gson gson = new Gson();
					if (jsonResponse.has("part_brand_list")) {
						brands = gson.fromJson(jsonResponse.get("part_brand_list").toString(), new TypeToken<List<MachineBrandModel>>(){}.getType());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An "all" brand with code 0 is put first, then the selection is synced with
				// brandId.
				if(brands != null){

					MachineBrandModel machineBrandModel = new MachineBrandModel();
					machineBrandModel.setBrand_desc(getString(R.string.text_mall_goods_brand));
					machineBrandModel.setBrand_code(0);

					brands.add(0, machineBrandModel);

					brandView.setData(brands);
					updateTabSelection(false);
				}
			}

		} else {
			// A failed goods request stops the dialog and indicators and sets hasMore false, so
			// load-more won't retry until a refresh.
			if (searchGoodsTag.equals(tag)) {
				closeDialog();
				hasMore = false;
				finishLoading();
			}
			// Error reporting runs for every tag: -1 shows a toast, -3 shows the dialog that
			// closes the activity, any other code the server-error toast.
			if (errorCode == -1) {
				ToastUtils.showToastRes(R.string.text_mall_error1);
			} else if (errorCode == -3) {
				showErrorDialog();
			} else {
				ToastUtils.showToastRes(R.string.text_server_error);
			}
		}
	}

	@Override
	public void onError() {
		// onError carries no tag, so it stops the dialog and list loading whichever request
		// failed. The search panel stays shown if it was showing.
		boolean searchShown = searchListLayout.getVisibility() == View.VISIBLE;
		closeDialog();
		finishLoading();
		if (searchShown) {
			showSearchView();
		}
	}

	/**
	 * 商品列表单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's own adapter, so the position is resolved by whatever
		// adapter the list holds; a null item is ignored.
		Adapter adapter = parent.getAdapter();
		GoodsModel goods = (GoodsModel) adapter.getItem(position);
		if (goods != null) {
			AnalyticsUtils.onEvent(this, "custom_mall_goods_detail_search_count");
			ActivityNavigator.openGoodsDetailSimple(this, false, 257, goods.getPart_id(), 0);
		}
	}

	/**
	 * Returns false only when firstCategoryId is non-zero and the search panel is visible;
	 * otherwise true.
	 */
	private boolean isNotSearching() {
		boolean isNotSearch = true;
		if (firstCategoryId == 0 || searchListLayout.getVisibility() != View.VISIBLE) {
			isNotSearch = true;
		} else {
			isNotSearch = false;
		}
		return isNotSearch;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// In that one case the back key returns to list mode and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isNotSearching()) {
			showListView();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void onSearchItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the hot search header
		if (position != 0) {
			// Shifts past the header, so position 3 reads index 2.
			GoodsModel goodsModel = hotGoodsList.get(position - 1);
			if (goodsModel != null) {
				ActivityNavigator.openGoodsDetailSimple(GoodsListActivity.this,
						false, 0, goodsModel.getPart_id(), 0);
			}
		}
	}

	/**
	 * Returning false leaves the touch unconsumed, so the list still scrolls and takes clicks.
	 */
	static boolean onSearchListTouch(View v, MotionEvent event) {
		return false;
	}

	boolean onSearchTouch(View v, MotionEvent event) {
		// A touch-down on the search panel hides the keyboard; the result comes from the
		// activity's own onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideKeyboard(searchView.getEtInput());
		}
		return super.onTouchEvent(event);
	}

	void closeActivity(View v) {
		// The dismiss is guarded so finish still runs if it throws.
		try {
			errorDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private int getTabIndex(View tabView) {
		int index = -1;
		for (int i = 0; i < tabViews.size(); i++) {
			// Matched by identity; returns -1 for a view that is not a tab.
			if (tabViews.get(i) == tabView) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Closes the popup and changes the title only if it differs; a view that is no tab changes
	 * nothing.
	 */
	private void updateTabTitle(View tabView, String state) {
		expandTabView.hidePopup();
		int index = getTabIndex(tabView);
		if (index >= 0) {
			String title = expandTabView.getTitle(index);
			if (!title.equals(state))
				expandTabView.setTitleAt(state, index);
		}
	}

	/**
	 * A new category clears the sub-category and reloads from page 0; keyword and brand are kept.
	 */
	void applyCategoryFilter(int categoryId, String title) {
		firstCategoryId = categoryId;
		secondCategoryId = 0;
		updateTabTitle(categoryView, title);
		onRefresh();
	}

	/**
	 * A new brand keeps the keyword and category and reloads from page 0.
	 */
	void applyBrandFilter(int brandId, String title) {
		this.brandId = brandId;
		updateTabTitle(brandView, title);
		onRefresh();
	}

	private void search(String keyword) {
		// An empty keyword only shows a hint toast and sends nothing.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtils.showToastRes(R.string.text_mall_search_goods_hint);
		} else {
			// A new search trims the keyword, clears the list, page and both filters, and syncs
			// both tabs to "all".
			resetPaging = true;
			this.keyword = keyword.trim();
			page = 0;
			goodsList.clear();
			
			firstCategoryId = 0;
			updateTabSelection(true);

			brandId = 0;
			updateTabSelection(false);

			// The waiting dialog shows only for a typed search, not one from history.
			loadGoods(!searchFromHistory);
		}
	}
}
