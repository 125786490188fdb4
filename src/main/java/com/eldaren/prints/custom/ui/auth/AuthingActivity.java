/*
 * Screen shown while a qualification review is pending. Apart from back, its one button asks the
 * server for a service assistant, and a successful reply opens a chat with the returned group id.
 * Failures reach an empty onError and non-zero statuses are dropped, so the user sees nothing and
 * can only press again.
 */
package com.eldaren.prints.custom.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资格认证审核中
 */
public class AuthingActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {
	/**
	 * Holds the last group id received; it is written just before the chat opens and is not read
	 * elsewhere in this class.
	 */
	private int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authing);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.auth_assis_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.auth_assis_btn:
				ApiRequest.getServiceAssistant(this, 0, 0, 0, null, this, "get_service_assistant");
				break;
		}
	}

	@Override
	public void onError() {

	}

	@Override
	public void onSuccess(JSONObject json, int status, String ret, String tag) {
		// A non-zero status is dropped silently. Chat opens only when "group_id" is present in the
		// response.
		if (status == 0) {
			if ("get_service_assistant".equals(tag)) {
				try {
					if (json.has("group_id")) {
						groupId = json.getInt("group_id");
						ActivityNavigator.openChatByRecvInfoFromContext((Context) this, groupId, 1, 4, groupId, (String) null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
