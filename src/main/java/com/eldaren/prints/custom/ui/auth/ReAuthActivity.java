/*
 * Re-authentication screen with the back arrow hidden and swipe-back turned off. One button starts
 * CompanyAuthActivity again; the other requests a service assistant and, on success, opens a chat
 * with the returned group id. Back follows the same rule as CompanyAuthActivity: the first press
 * only shows a toast, and a second press within three seconds calls finishAffinity.
 */
package com.eldaren.prints.custom.ui.auth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新认证
 */
public class ReAuthActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

	private int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_auth);
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.back_iv).setVisibility(View.GONE);
		findViewById(R.id.auth_assis_btn).setOnClickListener(this);
		findViewById(R.id.re_auth_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.auth_assis_btn:
				ApiRequest.getServiceAssistant(this, 0, 0, 0, null, this, "get_service_assistant");
				break;
			case R.id.re_auth_btn:
				// This screen is not finished here, so it stays beneath CompanyAuthActivity in the
				// back stack.
				startActivity(new Intent(this, CompanyAuthActivity.class));
				break;
		}
	}

	/**
	 * Left empty, so a failed assistant request gives the user no feedback.
	 */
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

	/**
	 * Volatile because the Timer's thread clears it while onKeyDown reads and sets it on the UI
	 * thread.
	 */
	private volatile boolean exitPending;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (exitPending) {
				exitPending = false;
				finishAffinity();
			} else {
				exitPending = true;
				// Each first press starts its own Timer, whose thread resets the flag after 3
				// seconds.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 3 * 1000);
				ToastUtils.showToast("\u6309\u4e24\u4e0b\u9000\u51fa\u5370\u5237\u541b");
			}
		}
		// Back presses are consumed, so default back handling never runs. Other keys get default handling.
		return KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
	}

}
