/*
 * Shows one community's details with its speakers or admins. It also offers one of two actions:
 * join the community's chat, or apply to a private community. onCreate wires every click listener
 * and then sends a "get_info" request. onSuccess is shared by that request and the chat-group
 * request, and tells them apart by flag. Every action that needs community data does nothing until
 * "get_info" has filled communityInfo. The join and apply actions also need the user's company id,
 * which is read once in onCreate.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters2.GroupMemberAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.company_home.CommunityInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.UserSessionUtils;

import java.util.List;

import org.json.JSONObject;

public class CommunityInfoActivity extends BaseActivity implements
		ApiClient.ResponseCallback {


	private int communityId;
	@BindView(R.id.vg_add)
	View vg_add;
	@BindView(R.id.vg_apply)
	View vg_apply;
	@BindView(R.id.tv_name)
	TextView mTvName;
	@BindView(R.id.tv_num)
	TextView mTvNum;
	@BindView(R.id.bt_apply)
	TextView mBtApply;
	@BindView(R.id.tv_about)
	TextView mTvAbout;
	@BindView(R.id.tv_c_name)
	TextView mTvCname;
	@BindView(R.id.tv_p_num)
	TextView tv_p_num;
	@BindView(R.id.bt_add)
	TextView mBtAdd;
	@BindView(R.id.gv_person)
	GridView gv_person;

	@BindView(R.id.gv_all_person)
	View gv_all_person;

	private CommunityInfoModel communityInfo;

	/**
	 * companyId is the value captured in onCreate. Zero or a negative value means the user has no
	 * company, so a toast is shown instead of opening the reason screen.
	 */
	final void onApplyClick(int companyId, View v) {
		if (communityInfo == null) {
			return;
		}

		if (companyId <= 0) {
			ToastUtils.showToastRes(R.string.text_error_no_company1);
			return;
		}

		Intent intent = new Intent(this, InputApplyCommunityReasonActivity.class);
		intent.putExtra("extra_community_id", communityId);
		startActivity(intent);
	}

	final void onSettingsClick(View v) {
		ActivityNavigator.openThemeAll(this, communityId, true, 222);
	}

	/**
	 * Follows the same guards as onApplyClick. After that it asks the server to add the user to
	 * the community's chat group or create that group, and the reply arrives in onSuccess under
	 * "add_or_create_chat_group".
	 */
	final void onCreateChatGroupClick(int companyId, View v) {
		if (communityInfo == null) {
			return;
		}

		if (companyId <= 0) {
			ToastUtils.showToastRes(R.string.text_error_no_company1);
			return;
		}
		showWaitingDailog(false);
		ApiRequest.requestChatGroup(this, communityId, null, this,
				"add_or_create_chat_group");
	}

	final void onCompanyHomeClick(View v) {
		if (communityInfo != null) {
			Intent intent = new Intent(this, CompanyHomeActivity.class);
			intent.putExtra("key_c_id", communityInfo.getCompany_id());
			startActivity(intent);
		}
	}


	/**
	 * Opens the company home with its button hidden, using request code 222. The next button is
	 * wired to this method in onCreate.
	 */
	final void onCompanyHomeForResultClick(View v) {
		if (communityInfo != null) {
			Intent intent = new Intent(this, CompanyHomeActivity.class);
			intent.putExtra("key_c_id", communityInfo.getCompany_id());
			intent.putExtra("key_hide_bt", true);
			startActivityForResult(intent, 222);
		}
	}


	final void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			communityId = getIntent().getIntExtra("key_community_id", 0);
		}
		setContentView(R.layout.activity_community_info);
		ButterKnife.bind(this);
		setPrintsTitle(R.string.text_community_info_title);
		findViewById(R.id.back_layout)
				.setOnClickListener(this::onBackClick);
		setNextButton_Image(R.drawable.icon_more_selecotr,
				this::onCompanyHomeForResultClick);
		// Read once, so the two lambdas below keep this value even if the session changes while
		// the screen is open.
		int companyId = UserSessionUtils.getCompanyId();
		vg_add.setOnClickListener(v -> onCreateChatGroupClick(companyId, v));
		vg_apply.setOnClickListener(v -> onApplyClick(companyId, v));
		findViewById(R.id.tv_go_company_home).setOnClickListener(
				this::onCompanyHomeClick);
		findViewById(R.id.gv_all_theme).setOnClickListener(
				this::onSettingsClick);
		gv_all_person.setOnClickListener(
				new View.OnClickListener() {

					@Override public void onClick(View v) {
						// Details are not loaded yet or failed to load
						if (CommunityInfoActivity.this.communityInfo == null) {
							return;
						}
						ActivityNavigator.openAllPersonForGroup(CommunityInfoActivity.this, CommunityInfoActivity.this.communityInfo.getGtype(), CommunityInfoActivity.this.communityInfo.getGid(), 55, false, 0);
					}
				}
		);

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
		if (result == 0) {

			// The flag identifies which of the two requests this reply answers.
			if (flag.equals("get_info")) {
				communityInfo = new Gson().fromJson(
						json.optString("community_details"),
						CommunityInfoModel.class);

				if (communityInfo != null) {
					mTvName.setText(communityInfo.getName());
					mTvNum.setText(String.valueOf(communityInfo.getTheme_num()));
					mTvAbout.setText(communityInfo.getIntroduction());
					mTvCname.setText(communityInfo.getCompany_name());
					tv_p_num.setText(String.valueOf(communityInfo.getMember_num()));
					// Shows the speakers when the list is present and non-empty, otherwise falls
					// back to the admin list. For example, an empty speaker list with two admins
					// shows those two admins.
					List<UserModel> mList = communityInfo.getSpeaker_list();
					if (mList == null || mList.isEmpty()) {
						mList = communityInfo.getAdmin_list();
					}
					gv_person.setAdapter(new GroupMemberAdapter(this, mList));
					// A private community shows the apply row. A public one shows the row that
					// joins or creates the chat group.
					if (communityInfo.isPrivate()) {
						vg_add.setVisibility(View.GONE);
						vg_apply.setVisibility(View.VISIBLE);
					} else {
						vg_add.setVisibility(View.VISIBLE);
						vg_apply.setVisibility(View.GONE);
					}
				}
			} else if (flag.equals("add_or_create_chat_group")) {
				// Uses the communityInfo from the earlier "get_info" reply, which
				// onCreateChatGroupClick requires before it sends this request.
				ActivityNavigator.openChatByRecvInfoFromContext(
						this, 0, 1,
						communityInfo.getGtype(),
						communityInfo.getGid(), "");
			}
		}
	}
}
