/*
 * Company qualification screen with two tabs, common and quick authentication, held in a pager and
 * switched by tapping the tab labels. While the current user's auth value is 0 or 3, onResume
 * starts a self-rescheduling handler loop that requests invitations every ten seconds until the
 * user has a company id. Otherwise an invitation stored in AppPrefs is shown. Either kind of
 * invitation appears in a non-cancellable dialog whose button opens InviteDetailActivity. Back
 * needs two presses within three seconds and then calls finishAffinity.
 */
package com.eldaren.prints.custom.ui.auth;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.WorkTroublePagerAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.InviteModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.InviteDetailActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.jude.swipbackhelper.SwipeBackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 企业资格认证
 */
public class CompanyAuthActivity extends BaseActivity implements View.OnClickListener, ApiClient.ResponseCallback {

	/**
	 * Message code for the handler's invitation poll.
	 */
	private static final int REFRESH_TOKEN = 1;
	private InputMethodManager inputMethodManager;
	private TextView currentTabBtn, historyTabBtn;
	private ImageView currentTabLine, historyTabLine;
	private MyViewPager pager;
	/**
	 * The handler reaches the activity only through a weak reference, so queued delayed messages
	 * do not keep a finished activity alive. Once the reference is cleared, no further poll is
	 * scheduled.
	 */
	private RefreshHandler refreshHandler;

	/**
	 * Created lazily and reused for every invitation. The handler also reads it to skip polling
	 * while it is showing.
	 */
	private ConfirmDialog okDialog;
	private UserModel userModel;
	private QuickAuthFragment quickAuthFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_prints_new);
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

		refreshHandler = new RefreshHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
	}

	private void initViews() {
		setPrintsTitle(R.string.text_company_auth_page_title);
		findViewById(R.id.back_iv).setVisibility(View.GONE);
		findViewById(R.id.indicator_layout).setBackgroundColor(Color.WHITE);
		findViewById(R.id.big_btn_layout).setVisibility(View.GONE);

		currentTabBtn = (TextView) findViewById(R.id.current_trouble_btn);
		currentTabBtn.setText(R.string.text_common_auth);
		currentTabBtn.setOnClickListener(this);
		findViewById(R.id.current_trouble_layout).setOnClickListener(this);
		historyTabBtn = (TextView) findViewById(R.id.history_trouble_btn);
		historyTabBtn.setText(R.string.text_quick_auth);
		historyTabBtn.setOnClickListener(this);
		findViewById(R.id.history_trouble_layout).setOnClickListener(this);

		currentTabLine = (ImageView) findViewById(R.id.current_trouble_line_iv);
		historyTabLine = (ImageView) findViewById(R.id.history_trouble_line_iv);

		ArrayList<Fragment> fragments = new ArrayList<>();
		fragments.add(new CommonAuthFragment());
		quickAuthFragment = new QuickAuthFragment();
		fragments.add(quickAuthFragment);

		WorkTroublePagerAdapter workTroublePagerAdapter =
				new WorkTroublePagerAdapter(this, getSupportFragmentManager(), fragments);
		pager = (MyViewPager) findViewById(R.id.pager);
		// A limit of 2 covers both pages, so neither fragment's view is torn down when the other
		// tab is shown.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(workTroublePagerAdapter);
		pager.scrollEnabled = false;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 隐藏软键盘
				hideKeyboard();
				// Tab styling follows the pager's selection, so it stays correct whether the
				// change came from a tab click or from setCurrentItem.
				updateTabs(position);
			}
		});
		pager.setCurrentItem(0);
		// Selecting page 0 when the pager is already on page 0 does not change the page, so the
		// first tab is styled explicitly here.
		updateTabs(0);
	}

	public void hideKeyboard() {
		// Any view attached to the window supplies a usable token; the tab label serves as one.
		inputMethodManager.hideSoftInputFromWindow(currentTabBtn.getWindowToken(), 0);
	}

	/**
	 * The selected tab gets the theme color and a visible underline, and the other tab turns black
	 * with its line hidden. Indices other than 0 and 1 change nothing.
	 */
	private void updateTabs(int index) {
		switch (index) {
			case 0:
				currentTabBtn.setTextColor(getResources().getColor(R.color.prints_theme));
				historyTabBtn.setTextColor(getResources().getColor(R.color.prints_black));
				currentTabLine.setVisibility(View.VISIBLE);
				historyTabLine.setVisibility(View.GONE);
				break;
			case 1:
				currentTabBtn.setTextColor(getResources().getColor(R.color.prints_black));
				historyTabBtn.setTextColor(getResources().getColor(R.color.prints_theme));
				currentTabLine.setVisibility(View.GONE);
				historyTabLine.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * isLocalInviteModel is passed through to the detail screen: true for an invitation taken from
	 * AppPrefs, false for one from the server list. The reused dialog gets its text and listener
	 * replaced on each call, so the latest invitation wins.
	 */
	private void showInviteDialog(final InviteModel inviteModel, final boolean isLocalInviteModel) {
		if (okDialog == null) {
			okDialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
		}
		okDialog.setTitleText(R.string.text_invited_dialog_title)
				.setMessageText(getString(R.string.text_invited_dialog_content, inviteModel.getIname(), inviteModel.getCname()))
				.setOkText(R.string.text_invited_dialog_view)
				.setOkClickListener(CompanyAuthClickListener.create(this, inviteModel, isLocalInviteModel));
		// With cancel turned off, the dialog's button is the only way out; it leads to
		// openInviteDetail.
		okDialog.setCancelable(false);
		okDialog.show();
	}

	final void openInviteDetail(final InviteModel inviteModel, final boolean isLocalInviteModel, View v) {
		// An exception while dismissing is logged, and the detail screen still opens.
		try {
			okDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, InviteDetailActivity.class);
		intent.putExtra("extra_invite_model", inviteModel);
		intent.putExtra("extra_is_local_invite", isLocalInviteModel);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// Only OK results with this request code reach the quick auth fragment. Everything
			// else stops here. The pager's own fragment is asked for, as after a restore the field
			// holds an instance that is not on screen.
			if (requestCode == 0x1234) {
				((QuickAuthFragment) pager.getAdapter().instantiateItem(pager, 1)).onActivityResult(requestCode, resultCode, intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.current_trouble_layout:
			case R.id.current_trouble_btn:
				pager.setCurrentItem(0);
				break;
			case R.id.history_trouble_layout:
			case R.id.history_trouble_btn:
				pager.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess(JSONObject json, int status, String ret, String tag) {
		if ("get_invite_list".equals(tag)) {
			// 接受邀请
			try {
				// A missing "invited" key yields an empty string, which Gson turns into null, so
				// no dialog appears. Only the first invitation is shown, marked type 1 before
				// display.
				String inviteListStr = JsonUtils.getStringFromJsonObject(json, "invited", "");
				ArrayList<InviteModel> inviteModelList = new Gson().fromJson(inviteListStr, new
						TypeToken<ArrayList<InviteModel>>() {}.getType());
				if (inviteModelList != null && inviteModelList.size() > 0) {
					InviteModel inviteModel = inviteModelList.get(0);
					inviteModel.setType(1);
					showInviteDialog(inviteModel, false);
				}
			} catch (Exception e) {
				// Any parse error is logged and ignored, and no dialog is shown for this response.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is re-read from the database on every resume, so changes made on another screen
		// are picked up here.
		userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
		if (userModel != null) {
			// An auth value of 0 or 3 starts polling. Any other value, e.g. 1, instead shows a
			// saved invitation if AppPrefs holds one. Without a user, neither happens.
			if (userModel.getAuth() == 0 || userModel.getAuth() == 3) {
				// The first poll runs at once; the handler schedules the later ones.
				refreshHandler.sendEmptyMessage(REFRESH_TOKEN);
			} else {
				InviteModel inviteModel = AppPrefs.getInviteModel();
				if (inviteModel != null) {
					showInviteDialog(inviteModel, true);
				}
			}
		}
	}

	/**
	 * Volatile because the Timer's own thread clears it while onKeyDown reads and sets it on the
	 * UI thread.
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
				// Each first press starts a new Timer that clears the flag after 3000 ms. Presses
				// at 0 s and 2 s exit; presses at 0 s and 4 s each just show the toast.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 3 * 1000);
				ToastUtils.showToast("\u6309\u4e24\u4e0b\u9000\u51fa\u5370\u5237\u541b");
			}
			// Returning true keeps back presses away from default handling, so back never simply closes
			// this screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	static class RefreshHandler extends Handler {
		private WeakReference<CompanyAuthActivity> activityRef;

		public RefreshHandler(CompanyAuthActivity companyAuthActivity) {
			activityRef = new WeakReference<>(companyAuthActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			final CompanyAuthActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case REFRESH_TOKEN: {
						// The list is requested only while no invitation dialog is showing, so an
						// open one is not replaced. The user check below still runs and keeps the
						// loop going.
						if (activity.okDialog == null || !activity.okDialog.isShowing()) {
							ApiRequest.getInviteList(activity, activity, "get_invite_list");
						}
						UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
						if (userModel != null) {
							// A company id of 0 or less schedules the next poll in 10 000 ms. A
							// positive id, or no user at all, ends the loop by clearing pending
							// poll messages.
							if (userModel.getCompanyid() <= 0) {
								activity.refreshHandler.sendEmptyMessageDelayed(REFRESH_TOKEN, 10 * 1000L);
							} else {
								activity.refreshHandler.removeMessages(REFRESH_TOKEN);
							}
						} else {
							activity.refreshHandler.removeMessages(REFRESH_TOKEN);
						}
					}
					break;
				}
			}
		}
	}
}
