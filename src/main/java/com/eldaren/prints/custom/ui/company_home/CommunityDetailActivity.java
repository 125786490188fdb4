/*
 * Shows a read-only summary of one community: its name, introduction and company name. onCreate
 * reads "key_community_id", shows a waiting dialog and sends a single "get_info" request. That
 * request's anonymous callback closes the dialog and fills the three TextViews from the
 * "community_details" JSON. The company-home link works only after those details have been parsed.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.models.company_home.CommunityInfoModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;

import org.json.JSONObject;

public class CommunityDetailActivity extends BaseActivity {
	private int communityId;
	@BindView(R.id.tv_name)
	TextView mTvName;
	@BindView(R.id.tv_about)
	TextView mTvAbout;
	@BindView(R.id.tv_c_name)
	TextView mTvCname;

	/**
	 * Does nothing until onSuccess has stored communityInfo. Passing "key_hide_bt" as true asks
	 * CompanyHomeActivity to hide its button.
	 */
	final void onCompanyHomeClick(View v) {
		if (this.communityInfo != null) {
			Intent intent = new Intent(this, CompanyHomeActivity.class);
			intent.putExtra("key_c_id", this.communityInfo.getCompany_id());
			intent.putExtra("key_hide_bt", true);
			startActivity(intent);
		}
	}

	private CommunityInfoModel communityInfo;

	final void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// A missing extra gives id 0, which is still sent in the request.
			this.communityId = getIntent().getIntExtra("key_community_id", 0);
		}
		setContentView(R.layout.activity_community_detail);
		// Binding has to follow setContentView, because the bound views come from the inflated
		// layout.
		ButterKnife.bind(this);
		findViewById(R.id.back_layout)
				.setOnClickListener(this::onBackClick);
		setPrintsTitle(R.string.text_community_info_title);
		findViewById(R.id.tv_go_company_home).setOnClickListener(
				this::onCompanyHomeClick);
		showWaitingDailog(true);
		ApiRequest.requestCommunity(this, this.communityId, new ApiClient.ResponseCallback() {

			@Override
			public void onError() {
				// On a network error only the dialog closes, and the fields keep their layout
				// defaults.
				CommunityDetailActivity.this.closeDialog();
			}

			@Override
			public void onSuccess(JSONObject json, int result, String msg, String flag) {
				CommunityDetailActivity.this.closeDialog();
				// A result code other than 0, or details that fail to parse to null, leave the
				// views unfilled and communityInfo null.
				if (result == 0) {

					CommunityDetailActivity.this.communityInfo = new Gson()
							.fromJson(json.optString("community_details"), CommunityInfoModel.class);
					if (CommunityDetailActivity.this.communityInfo != null) {
						CommunityDetailActivity.this.mTvName
								.setText(CommunityDetailActivity.this.communityInfo.getName());
						CommunityDetailActivity.this.mTvAbout
								.setText(CommunityDetailActivity.this.communityInfo
										.getIntroduction());
						CommunityDetailActivity.this.mTvCname
								.setText(CommunityDetailActivity.this.communityInfo
										.getCompany_name());
					}
				}
			}
		}, "get_info");
	}
}
