/*
 * Feeds an ExpandableListView that renders a home screen from two inputs: an optional ad banner
 * and a list of function categories. setAdData and setFuncData each store their part and call
 * refreshItems. refreshItems rebuilds the flat group list with the banner first, then, for each
 * category, a title row followed by grid rows of up to columnCount functions. Tapping a function
 * in a grid row either navigates directly or, for jump type 4, loads its sub-functions from the
 * database into one shared child slot and opens that row as a dropdown grid. setListView must be
 * called before any grid row exists, because collapsing and expanding go through that list.
 */
package com.eldaren.prints.custom.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.FuncAdapter;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.AdModel;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.PrintsHomeExpandableModel;
import com.eldaren.prints.custom.ui.view.draggridview.DragGridAdapter;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.FuncNavigator;
import com.eldaren.prints.custom.utils.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PrintsHomeExpandableAdapter extends BaseExpandableListAdapter{
	
	private Activity activity;
	/**
	 * Set by setListView and null until then; used to collapse grid rows and to replay the click
	 * that opens one.
	 */
	private ExpandableListView listView;

	/**
	 * Type-1 banner group built by setAdData, or null when there are no ads; refreshItems places
	 * it at index 0.
	 */
	private PrintsHomeExpandableModel headerModel;
	/**
	 * Title and grid-row groups built by setFuncData, kept apart from the banner so either input
	 * can change without rebuilding the other.
	 */
	private List<PrintsHomeExpandableModel> funcGroups;

	/**
	 * item的集合
	 */
	private List<PrintsHomeExpandableModel> items;
	/**
	 * 子Item的数据
	 */
	private List<List<FuncModel>> childLists;

	/** 一排中图标的数量 */
	private int columnCount = 3;

	public PrintsHomeExpandableAdapter(Activity activity) {
		this.activity = activity;
		items = new ArrayList<>();
		childLists = new ArrayList<>();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a whole sub-function list, not a single function. childLists holds at most one
		// list, because it is only added to right after being cleared, so the group index plays no
		// part.
		return childLists.size() <= 0 ? null : childLists.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		/**
		 * 下拉菜单子Item的九宫格
		 */
		final FuncSubHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.view_func_sub_item, null);
			holder = new FuncSubHolder();
			holder.gridView = (MyGridView) convertView.findViewById(R.id.my_gv);
			convertView.setTag(holder);
		}else {
			holder = (FuncSubHolder)convertView.getTag();
		}
		holder.gridView.setBackgroundResource(R.drawable.bg_sub_func_grid_view_bg);
		// Always binds the single loaded sub-function list, whatever childPosition is asked for.
		final List<FuncModel> funcModels = childLists.get(0);
		FuncAdapter adapter = new FuncAdapter(activity, funcModels);
		holder.gridView.setAdapter(adapter);
		// The handler captures this same funcModels list, so grid positions index the list the
		// adapter shows.
		holder.gridView.setOnItemClickListener((parent1, view, position, id) -> onSubFuncItemClick(funcModels, parent1, view, position, id));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports the same count for every group; banner and title groups cannot be opened by a
		// tap because onGroupClick consumes those clicks.
		return childLists.size() <= 0 ? 0 : childLists.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		// The adapter reports one group view type, so convertView may come from any of the three
		// layouts; each build method checks the holder class before reusing it. A type outside 1
		// to 3 returns convertView as given.
		PrintsHomeExpandableModel model = items.get(groupPosition);
		if (model.getType() == 1) { // 广告
			convertView = buildAdView(convertView, model.getAd());
		}else if (model.getType() == 2) { // 分类标题
			convertView = buildFuncTitleView(convertView, model.getTitleFuncModel());
		}else if (model.getType() == 3) { // 分类下面具体内容九宫格
			convertView = buildFuncGroupView(convertView, groupPosition, model.getFuncModels());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * 创建Adapter的viewItem
	 */
	private View buildFuncGroupView(View convertView, int groupPosition,final List<FuncModel> funcModels){
		FuncGroupHolder holder;
		if (convertView != null && convertView.getTag() instanceof FuncGroupHolder) {
			holder = (FuncGroupHolder) convertView.getTag();
		}else{
			holder = new FuncGroupHolder();
			convertView = View.inflate(activity, R.layout.view_func_group_item, null);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.my_gv);
			convertView.setTag(holder);
		}
		if (funcModels != null && funcModels.size() != 0) {
			// A fresh DragGridAdapter is made on each bind so that a recycled row shows this
			// group's functions.
			DragGridAdapter adapter = new DragGridAdapter(activity, funcModels, holder.gridView);
			holder.gridView.setAdapter(adapter);
			final int finalGroupPosition = groupPosition;
			final View finalConvertView = convertView;
			// groupPosition and convertView are captured for onFuncChildClick, which needs them to
			// find the row's model and to replay the click that opens it.
			holder.gridView.setOnItemClickListener((parent, view, position, id) -> onFuncChildClick(finalGroupPosition, finalConvertView, parent, view, position, id));
		}
		return convertView;
	}

	/**
	 * 创建分类标题
	 */
	private View buildFuncTitleView(View convertView, FuncModel model){
		FuncTitleHolder holder;
		if (convertView != null && convertView.getTag() instanceof FuncTitleHolder) {
			holder = (FuncTitleHolder) convertView.getTag();
		}else{
			holder = new FuncTitleHolder();
			convertView = View.inflate(activity, R.layout.view_func_title_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.group_name_tv);
			convertView.setTag(holder);
		}
		if (model != null) {
			List<FuncModel> snd_mod = model.getSnd_mod();
			// Name and colour are applied only when the category has sub-functions.
			if (snd_mod != null && snd_mod.size() != 0) {
				String name = model.getName();
				if (!TextUtils.isEmpty(name)) {
					holder.nameView.setVisibility(View.VISIBLE);
					holder.nameView.setText(name);
				}else{
					holder.nameView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(model.getFont_color())) {
					try {
						// font_color is expected without the hash, e.g. FF0000 becomes #FF0000; an
						// unparsable value is logged and the previous colour stays.
						int color = Color.parseColor("#" + model.getFont_color());
						holder.nameView.setTextColor(color);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return convertView;
	}

	final void onFuncChildClick(int groupPosition, View convertView, AdapterView<?> parent, View view, int position, long id){
		// Resets every arrow first, so only the item chosen below can end up flagged.
		clearArrows();
		PrintsHomeExpandableModel model = items.get(groupPosition);
		if (model == null) {
			return;
		}
		List<FuncModel> funcModels = model.getFuncModels();
		if (funcModels == null) {
			return;
		}
		FuncModel funcModel = funcModels.get(position);
		if (funcModel == null) {
			return;
		}
		//关闭所有的Group 返回值false没有打开任何一个Group
		boolean b = collapseFuncGroups();
		// A tap while any dropdown is open only closes it; a second tap is needed to navigate or
		// open another.
		if (b) {
			return;
		}
		// Jump type 4 opens a dropdown: its sub-functions are queried by the clicked id and stored
		// as the only child list. A click is then replayed on the list at groupPosition + 1 to run
		// its group-click path.
		if (funcModel.getJump_type() == 4) {
			funcModel.setShowArrow(true);
			childLists.clear();
			List<FuncModel> list = DatabaseHelper.getInstance().getAccSetTable().queryFuncModels(1, funcModel.getId());
			childLists.add(list);
			listView.performItemClick(convertView, groupPosition + 1, groupPosition + 1);
		}else{
			jumpByType(funcModel);
		}
	}

	/**
	 * 按jump_type打开对应的功能页面
	 * @param model
	 */
	private void jumpByType(FuncModel model){
		// Types 0 to 3 navigate through FuncNavigator. Any other value does nothing, including 4,
		// which onFuncChildClick handles itself.
		switch (model.getJump_type()) {
		case 0:
		case 1:
			FuncNavigator.navigateToFunc(activity, model);
			break;
		case 2:
		case 3:
			FuncNavigator.navigateToFunc(activity, model);
			break;
		}
	}

	/**
	 * 创建广告banner
	 */
	private View buildAdView(View convertView,final List<AdModel> ads){
		AdHolder holder;
		if (convertView != null && convertView.getTag() instanceof AdHolder) {
			holder = (AdHolder) convertView.getTag();
		}else{
			holder = new AdHolder();
			convertView = View.inflate(activity, R.layout.view_mall_home_ad, null);
			holder.autoPlay = (PrintsAutoPlay) convertView.findViewById(R.id.ad_pap);
			holder.titleLayout = convertView.findViewById(R.id.group_title_layout);
			convertView.setTag(holder);
		}

		// With no ads, the recycled view is returned without binding.
		if (ads != null && ads.size() > 0) {
			holder.titleLayout.setVisibility(View.GONE);
			holder.autoPlay.setDefaultImage(R.mipmap.icon_mall_banne);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.autoPlay.getLayoutParams();
			// Banner height is 5/12 of the screen width, computed in integer arithmetic before
			// widening: a 1080-pixel width gives 1080 * 5 / 12 = 450.
			float  height = SystemInfoUtils.getScreenMetrics(activity).widthPixels * 5 / 12;
			params.height = (int)height;
			holder.autoPlay.setLayoutParams(params);
			// pos is passed through unchanged; onAdClick treats it as 1-based.
			holder.autoPlay.setPrintsOnClickListener((view, pos) -> dispatchAdClick(ads, view, pos));
			//设置图片网络地址
			String[] imageUrls = null;
			if(ads.size() > 0){
				imageUrls = new String[ads.size()];
				for(int i = 0 ; i < ads.size() ; i++){
					imageUrls[i] = ads.get(i).getImageUrl();
				}
			}
			// One URL per ad in list order, so banner position n matches ads.get(n - 1) in
			// onAdClick.
			holder.autoPlay.setImagesUrl(imageUrls);
			holder.autoPlay.startAutoPlay();
		}
		return convertView;
	}

	/**
	 * Adapts the banner callback; its raw List is passed on, unchecked, as List<AdModel>.
	 */
	private void dispatchAdClick(List ads, View view, int pos){
		onAdClick(ads,pos);
	}

	private void onAdClick(List<AdModel> ads, int position) {
		if (ads != null && ads.size() > 0) {
			// pos 1 selects the first ad.
			AdModel model = ads.get(position - 1);
			if (model == null) {
				return;
			}
			//广告位点击
			AnalyticsUtils.onEvent(activity,"custom_home_ad_click_count");
			// The click event is counted for every non-null ad, before its type is checked. Type 2
			// hands admark and adname to a web view.
			if (model.getAdtype() == 2){//网页 adType = 2
				ActivityNavigator.openWebViewSimple(activity, model.getAdmark(), model.getAdname(), false);
			}else if (model.getAdtype() == 0 || model.getAdtype() == 1) {
				// Types 0 and 1 read admark as a numeric id: type 0 opens a goods list with it,
				// and type 1 opens goods detail. An empty or non-numeric admark opens nothing.
				if (!TextUtils.isEmpty(model.getAdmark())) {
					int targetId;
					try {
						targetId = Integer.parseInt(model.getAdmark());
					}catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					if (model.getAdtype() == 0) {//商品分类
						ActivityNavigator.openGoodsList(activity, 0, 0,
								targetId, 0);
					} else {//商品详情
						ActivityNavigator.openGoodsDetailSimple(activity, false, 0, targetId, 0);
					}
				}
			}else if(model.getAdtype() == 3) {//功能
				// -1 marks a failed parse, so a literal admark of -1 is also skipped.
				int jumpType = -1;
				try {
					jumpType = Integer.parseInt(model.getAdmark());
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if(jumpType != -1){
					FuncNavigator.navigateByAction(activity, null, jumpType, null);
				}
			}
		}
	}

	/**
	 * 下拉菜单中的Item被点击
	 */
	final void onSubFuncItemClick(final List<FuncModel> funcModels, AdapterView<?> parent, View view, int position, long id) {
		// position indexes the dropdown list captured when getChildView bound the grid.
		FuncModel funcModel = funcModels.get(position);
		FuncNavigator.navigateToFunc(activity, funcModel);
	}

	/**
	 * 只有九宫格类型(Type 3)的分组响应展开点击
	 */
	final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so banner and title groups never toggle. Grid rows
		// return false, and the list expands or collapses them.
		return items.get(groupPosition).getType() != 3;
	}

	/**
	 * 重新组装所有分组数据并刷新
	 */
	private void refreshItems() {
		items.clear();
		// Clearing childLists drops any loaded dropdown, since group positions change with the
		// rebuild.
		childLists.clear();
		if (headerModel != null) {
			items.add(0, headerModel);
		}
		if (funcGroups != null && funcGroups.size() > 0) {
			items.addAll(funcGroups);
		}
		// Collapses after notifying, so no group stays open over the new data. This dereferences
		// listView whenever a grid row exists, so setListView must be called first.
		notifyDataSetChanged();
		//关闭所有的Group
		collapseFuncGroups();
	}

	/**
	 * 清除九宫格中的箭头标记
	 */
	private void clearArrows(){
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			PrintsHomeExpandableModel model = items.get(i);
			if (model == null) {
				continue;
			}
			// Only grid rows carry function icons. The flags land on the same FuncModel objects
			// held by each category's list, because rows are subList views of it.
			if (model.getType() == 3) {
				List<FuncModel> funcModels = model.getFuncModels();
				if (funcModels != null) {
					for (int j = 0; j < funcModels.size(); j++) {
						FuncModel funcModel = funcModels.get(j);
						if (funcModel != null) {
							funcModel.setShowArrow(false);
						}
					}
				}
			}
		}
	}

	/**
	 * 设置ExpandableListView 在代码中的额外操作
	 * @param listView
	 */
	public void setListView(ExpandableListView listView){
		this.listView = listView;
		if (this.listView != null) {
			//设置大类条目的单击事件
			this.listView.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
		}
	}

	public void setAdData(List<AdModel> ads){
		// A null or empty list removes the banner group.
		if (ads != null && ads.size() > 0) {
			headerModel = new PrintsHomeExpandableModel();
			headerModel.setType(1);
			headerModel.setAd(ads);
		}else{
			headerModel = null;
		}
		refreshItems();
	}

	/**
	 * 关闭所有九宫格分组，返回之前是否有打开的分组
	 */
	public boolean collapseFuncGroups(){
		boolean b = false;
		// Every grid row is collapsed, not only open ones; b records whether any was open
		// beforehand.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getType() == 3) {
				if (listView.isGroupExpanded(i)) {
				b = true;
				}
				listView.collapseGroup(i);
			}
		}
		return b;
	}

	public void setFuncData(List<FuncModel> funcs) {
		if (funcs != null && funcs.size() > 0) {
			// Each call rebuilds all category groups from scratch; a null or empty list removes
			// them.
			funcGroups = new ArrayList<PrintsHomeExpandableModel>();
			for (FuncModel funcModel : funcs) {
				PrintsHomeExpandableModel item = new PrintsHomeExpandableModel();
				item.setType(2);
				item.setTitleFuncModel(funcModel);
				funcGroups.add(item);

				// A category without sub-functions still gets a title group, but no grid rows.
				List<FuncModel> snd_mod  = funcModel.getSnd_mod();
				if(snd_mod == null)
					continue;
				int skuSize = snd_mod.size();
				if (skuSize > 0) {
					for (int i = 0; i < skuSize; i++) {
						// Rows start at every columnCount-th index, so the last row may be short:
						// with 7 items and 3 columns, i = 0, 3 and 6 give subList(0,3),
						// subList(3,6) and subList(6,7).
						if (i % columnCount == 0) {
							List<FuncModel> moduleGroup;
							if (i + columnCount >= skuSize) {
								moduleGroup = snd_mod.subList(i, skuSize);
							} else {
								moduleGroup = snd_mod.subList(i, i + columnCount);
							}
							PrintsHomeExpandableModel temp = new PrintsHomeExpandableModel();
							temp.setType(3);
							temp.setFuncModels(moduleGroup);
							funcGroups.add(temp);
						}
					}
				}
			}
		}else{
			funcGroups = null;
		}
		refreshItems();
	}
	
	/**
	 * Holders live in each inflated view's tag; their class tells the build methods which layout a
	 * recycled view has.
	 */
	class AdHolder {
		PrintsAutoPlay autoPlay;
		View titleLayout;
	}

	class FuncTitleHolder {
		TextView nameView;
	}
	
	class FuncGroupHolder {
		MyGridView gridView;
	}
	
	class FuncSubHolder {
		MyGridView gridView;
	}

}
