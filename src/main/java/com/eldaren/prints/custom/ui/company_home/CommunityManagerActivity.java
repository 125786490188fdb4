/*
 * Lets an admin edit a community's name, introduction, type, themes and admin list. onCreate binds
 * the views and sends "get_info", and onSuccess fills the admin grid and the text fields from
 * "community_details". Each edit opens another screen with startActivityForResult.
 * onActivityResult then reloads the details, so the screen reflects what that screen changed.
 * Every edit action does nothing until communityInfo has loaded.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.MemberGridAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.CommunityInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityManagerActivity extends BaseActivity implements
		ApiClient.ResponseCallback {
	@BindView(R.id.person_group_gv)
	GridView person_group_gv;

	private int communityId;
	@BindView(R.id.tv_community_type)
	TextView tvType;
	@BindView(R.id.tv_community_name)
	TextView tv_community_name;
	@BindView(R.id.tv_theme_num)
	TextView tv_theme_num;
	@BindView(R.id.tv_community_about)
	TextView tv_community_about;

	/**
	 * Opens the type chooser with the current privacy flag and the community id, using request
	 * code 1. onActivityResult reloads only when that screen returns RESULT_OK.
	 */
	final void onPrivacyClick(View v) {
		if (communityInfo == null) {
			return;
		}

		ActivityNavigator.openChooseCommunityType(this,
				communityInfo.getIs_private(), true, communityId, true, 1);
	}

	/**
	 * Worked example with 3 admins: positions 0 to 2 are admins and do nothing, position 3 opens
	 * add mode, and position 4 opens remove mode. With 8 admins, only position 8 reacts, and it
	 * opens remove mode.
	 */
	final void onAdminItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (communityInfo == null) {
			return;
		}
		// The cells after the admins are the add and remove buttons; with 8 admins only remove follows
		int adminNum = communityInfo.getAdmin_list().size();
		if (adminNum == 8) {
			if (position == adminNum) {
				openAdminList(false);
			}
		} else {
			if (position == adminNum) {
				openAdminList(true);
				return;
			}

			if (position == adminNum + 1) {
				openAdminList(false);
				return;
			}
		}
	}

	/**
	 * Sends "key_is_add" as 1 for add or 2 for remove, together with the current admin list. The
	 * cast requires getAdmin_list to return an ArrayList at runtime.
	 */
	private void openAdminList(boolean isAdd) {
		Intent intent = new Intent(this, CommunityAdminActivity.class);
		intent.putExtra("key_id", communityId);
		intent.putExtra("key_is_add",
				isAdd ? 1
						: 2);

		if (communityInfo != null) {
			ArrayList<UserModel> mList = (ArrayList<UserModel>) communityInfo
					.getAdmin_list();
			// A null admin list means nothing opens.
			if (mList != null) {

				// Remove mode works on a copy, so the loaded model keeps its full list. The
				// current user's entry is taken out of the copy, so the user is not offered as a
				// removable admin.
				if (!isAdd) {
					mList = new ArrayList<>(mList);
					int current = -1;
					// If the same uid occurs more than once, only the last match is removed.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getUid() == DatabaseHelper
								.getInstance().getMessageTable()
								.getCurrentUser().getUid()) {
							current = i;
						}
					}

					if (current != -1) {
						mList.remove(current);
					}
				}

				intent.putExtra("key_data", mList);
				startActivityForResult(intent, 108);
			}
		}

	}

	/**
	 * "key_type" 2 marks the introduction for CommunitySetActivity, and 1 marks the name. Both use
	 * request code 108, so any return reloads the details.
	 */
	final void onEditAboutClick(View v) {
		if (this.communityInfo != null) {
			Intent intent = new Intent(this, CommunitySetActivity.class);
			intent.putExtra("key_body", this.communityInfo.getIntroduction());
			intent.putExtra("key_id", this.communityId);
			intent.putExtra("key_type", 2);
			startActivityForResult(intent, 108);
		}
	}

	final void onAllThemeClick(View v) {
		ActivityNavigator.openThemeAll(this, communityId, true, 108);
	}

	final void onEditNameClick(View v) {
		if (this.communityInfo != null) {
			Intent intent = new Intent(this, CommunitySetActivity.class);
			intent.putExtra("key_body", this.communityInfo.getName());
			intent.putExtra("key_id", this.communityId);
			intent.putExtra("key_type", 1);
			startActivityForResult(intent, 108);
		}
	}

	private MemberGridAdapter adminAdapter;
	private CommunityInfoModel communityInfo;

	final void onBackClick(View v) {
		finish();
	}

	/**
	 * Request code 108 reloads whatever the result, since the name, introduction, theme and admin
	 * screens all use it. Code 1, the type chooser, reloads only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 108) {
			showWaitingDailog(true);
			ApiRequest.requestCommunity(this, this.communityId, this, "get_info");
		}
		if (resultCode == RESULT_OK && requestCode == 1) {
			showWaitingDailog(true);
			ApiRequest.requestCommunity(this, this.communityId, this, "get_info");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_manager);
		findViewById(R.id.back_layout)
				.setOnClickListener(this::onBackClick);
		setPrintsTitle(R.string.text_community_manager_title);
		if (getIntent() != null) {
			// A missing extra keeps the field's default of 0.
			communityId = getIntent().getIntExtra("key_id", communityId);
		}

		ButterKnife.bind(this);
		// The adapter starts with no members. onSuccess supplies the admins once "get_info"
		// returns.
		adminAdapter = new MemberGridAdapter(null, this);
		person_group_gv.setAdapter(adminAdapter);
		person_group_gv.setOnItemClickListener(
				this::onAdminItemClick);
		findViewById(R.id.vg_community_name).setOnClickListener(
				this::onEditNameClick);
		findViewById(R.id.vg_all_theme).setOnClickListener(
				this::onAllThemeClick);
		findViewById(R.id.vg_community_about).setOnClickListener(
				this::onEditAboutClick);
		findViewById(R.id.vg_community_type).setOnClickListener(
				CommunityManagerPrivacyClickListener.create(this));
		showWaitingDailog(true);
		ApiRequest.requestCommunity(this, communityId, this, "get_info");
	}

	@Override
	public void onError() {
		closeDialog();
	}

	@Override
	public void onSuccess(JSONObject json, int result, String msg, String flag) {
		closeDialog();

		// A result code other than 0, or a null parse, keeps the previous communityInfo and the
		// previous views.
		if (result == 0) {
			if (flag.equals("get_info")) {
				communityInfo = new Gson().fromJson(
						json.optString("community_details"),
						CommunityInfoModel.class);

				if (communityInfo != null) {
					adminAdapter.setMembers(communityInfo.getAdmin_list());
					tv_community_name.setText(communityInfo.getName());
					// The theme count fills the placeholder in the R.string.text_manager_group_num
					// format string.
					tv_theme_num.setText(getString(R.string.text_manager_group_num, communityInfo.getTheme_num()));
					tv_community_about.setText(communityInfo.getIntroduction());
					tvType.setText(communityInfo.isPrivate() ? R.string.text_community_type_private : R.string.text_community_type_public);

				}
			}
		}
	}


}
