/*
 * Shows a list of communities, either the current user's own or those of one company, and lets the
 * user open or add one. onCreate reads the extras "extra_is_mine" and "extra_c_id", binds the
 * views, builds the adapter, shows a waiting dialog and sends one of two list requests. The
 * response comes back to onSuccess on this activity, which tells the two requests apart by their
 * flag string. onSuccess parses "community_list" with Gson, switches between the list and the
 * empty layout, and replaces the adapter's data. After a community is added with request code 1,
 * onActivityResult sends the request again.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.companyhome.adapter.CommunityListAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.company_home.CommunityModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommunityCommunicationListActivity extends BaseActivity implements View.OnClickListener,
		BaseQuickAdapter.OnRecyclerViewItemClickListener, ApiClient.ResponseCallback {

	/**
	 * True lists the user's own communities; false lists a company's communities. Read from
	 * "extra_is_mine" and fixed for the life of the activity.
	 */
	private boolean isMine;
	/**
	 * A value of 0 means "use the current user's company", which is looked up and stored here the
	 * first time the company list loads.
	 */
	private int companyId;
	/**
	 * Set from "community_aqual" in the company-list response, and set to true on the own-list
	 * path.
	 */
	private boolean canAddCommunity;

	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.empty_layout)
	View empty_layout;
	private List<CommunityModel> communityList;
	private CommunityListAdapter listAdapter;

	private void initView() {
		setPrintsTitle(R.string.text_community_communication_title);
		ButterKnife.bind(this);
		mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
				.color(getResources()
						.getColor(R.color.prints_line_view_bg_color1)).build());
	}

	private void initData() {

	}

	/**
	 * The list and adapter must exist before the request goes out, because onSuccess hands the
	 * parsed list to listAdapter.setNewData.
	 */
	private void setupListAndLoad() {
		communityList = new ArrayList<>();
		listAdapter = new CommunityListAdapter(this, communityList);
		listAdapter.setOnRecyclerViewItemClickListener(this);
		mRecyclerView.setAdapter(listAdapter);

		showDialog(getString(R.string.text_dialog_waiting), false);
		loadCommunityList();
	}

	/**
	 * The own-list path hides the next button. The company path leaves that button to onSuccess,
	 * which shows it or hides it.
	 */
	private void loadCommunityList() {
		if (isMine) {
			canAddCommunity = true;
			hideNextButton();
			ApiRequest.requestMyCommunityList(this, this, "get_my_community_list");
		} else {
			// Only the first load reads the local database; later reloads reuse the stored id.
			if (companyId == 0)
				companyId = DatabaseHelper.getInstance().getMessageTable()
						.getCurrentUser().getCompanyid();
			ApiRequest.requestCompanyCommunityList(this, companyId, this, "get_company_community_list");
		}
	}

	/**
	 * Shows the empty layout when the parsed list is null or has no entries, and hides the
	 * RecyclerView in that case. Otherwise it does the reverse.
	 */
	private void updateEmptyState() {
		if (communityList == null || communityList.size() == 0) {
			empty_layout.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
			return;
		}
		empty_layout.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(View v, int position) {
		// The position indexes communityList, the same list the adapter got from setNewData in
		// onSuccess.
		CommunityModel item = communityList.get(position);
		// In_community == 1 opens the community's chat by its gid. Any other value opens
		// CommunityInfoActivity with the community id.
		if (item.getIn_community() == 1) {
			ActivityNavigator.openChatByRecvInfoFromContext(this, 0, 1,
					14, item.getGid(), "");
		} else {
			startActivity(new Intent(this, CommunityInfoActivity.class)
					.putExtra("key_community_id",
							item.getId()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful AddCommunityActivity result (request code 1) reloads the list.
		// Cancelled results and other codes do nothing here.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				loadCommunityList();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick
	@Override
	public void onClick(View v) {
		// Handles the back layout and the next-step (add) button. The add button is given this
		// listener by setNextButton_Image in onSuccess.
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.next_step_layout:
			startActivityForResult(new Intent(getApplicationContext(),
					AddCommunityActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_communication_list);
		// Missing extras leave isMine false and companyId 0, which means the current user's
		// company list.
		if (getIntent() != null) {
			isMine = getIntent().getBooleanExtra(
					"extra_is_mine", false);
			companyId = getIntent().getIntExtra(
					"extra_c_id", 0);
		}
		initView();
		initData();
		setupListAndLoad();
	}

	@Override
	public void onError() {
		closeDialog();
		updateEmptyState();
	}

	@Override
	public void onSuccess(JSONObject json, int result, String msg, String flag) {
		closeDialog();
		Logger.info("CommunityCommunicationList", "json result-->" + json);
		// A result code other than 0 leaves the list and the empty state as they were.
		if (result == 0) {
			// Both list requests share this parsing. A missing "community_list" gives Gson an
			// empty string, which yields a null list, and updateEmptyState treats that as empty.
			if ("get_my_community_list".equals(flag) || "get_company_community_list".equals(flag)) {
				communityList = new Gson().fromJson(
						json.optString("community_list"),
						new TypeToken<List<CommunityModel>>() {
						}.getType());
				updateEmptyState();
				listAdapter.setNewData(communityList);
				if ("get_company_community_list".equals(flag)) {
					// Only the company list carries "community_aqual". A value of 1 shows the add
					// button; any other value, including a missing key (0), hides it.
					canAddCommunity = json.optInt("community_aqual") == 1;
					if (canAddCommunity) {
						setNextButton_Image(
								R.drawable.icon_add_community_selector, this);
					} else
						hideNextButton();
				}
			}
		}
	}
}
