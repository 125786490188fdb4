/*
 * Shows the entry screen, whose two buttons open SetPwdActivity to register or LoginActivity to
 * sign in. While alive it publishes itself in PaymentState.guideActivity, which GetCodeActivity
 * uses to finish it, and it clears that slot on destroy.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.ui.BaseActivity;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

	@Override
	@TargetApi(16)
	public void onBackPressed() {
		super.onBackPressed();
		// finishAffinity also closes the activities below this one in the task, so back leaves the
		// flow instead of returning to an earlier screen.
		finishAffinity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_guide_register:
			startActivity(new Intent(this,
					SetPwdActivity.class));
			break;
		case R.id.tv_guide_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_new);
		com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		findViewById(R.id.tv_guide_register).setOnClickListener(this);
		findViewById(R.id.tv_guide_login).setOnClickListener(this);
		PaymentState.guideActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared reference only if it still points here, so a newer guide instance that
		// replaced it keeps its slot.
		if (PaymentState.guideActivity == this) {
			PaymentState.guideActivity = null;
		}
	}

}
