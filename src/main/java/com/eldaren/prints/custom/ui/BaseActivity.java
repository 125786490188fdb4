/*
 * Adds shared behaviour to each screen that extends it: a swipe-back gesture set up in onCreate
 * and onPostCreate and released in onDestroy, and a local broadcast receiver. The receiver is
 * registered in onResume and removed in onPause, and it turns app-message intents into snackbars.
 * It also keeps one reused loading dialog whose on-screen state is mirrored in isShowDialog, and
 * helpers for a common header: title, subtitle, back button and a "next step" slot shown as a text
 * button, an image or a custom view. The helpers find views by fixed ids, and several use the
 * result without a null check, so the subclass layout must contain those ids.
 */
package com.eldaren.prints.custom.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.ui.dialog.LoadingDialog;
import com.eldaren.prints.custom.ui.view.FunctionGuideDialog;
import com.eldaren.prints.custom.ui.view.scroll.FixedDurationScroller;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.MessageHelper;

import java.lang.reflect.Field;

/**
 * Activity基类 </br> 提供公共性操作 包括loading框、统一返回处理;
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 系统业务消息广播
	 */
	public static final String ACTION_APP_MSG = "action_prints_custom_app_msg";
	/**
	 * Key for the Serializable MessageModel that AppMsgReceiver reads from an ACTION_APP_MSG
	 * broadcast.
	 */
	public static final String EXTRA_APP_MSG_DATA = "extra_app_msg_data";
	

	/**
	 * Built once in onCreate and reused on every onResume registration.
	 */
	private IntentFilter filter;
	private AppMsgReceiver receiver;

	/**
	 * Created lazily by the first showDialog call and reused after that, so only one loading
	 * dialog exists per activity.
	 */
	protected LoadingDialog mDialog = null;

	/** 是否显示了正在加载的 圈圈 */
	protected boolean isShowDialog = false;

	// 向activity添加"业务消息"的textview控件
	private void addAppMsgView() {
		// Runs after each setContentView overload. The height of 30 is in pixels, because
		// LayoutParams sizes are raw pixels.
		TextView textView = new TextView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
		textView.setId(R.id.global_notification_layout_id);
		addContentView(textView, params);
	}

	/**
	 * Title引导默认点击事件
	 * 
	 * @param guideUrl
	 */
	final void onTitleGuideClick(String guideUrl, View v) {
		// Uses the same "user_guide_url" extra key that showGuide puts on its intent.
		Intent intent = new Intent(v.getContext(), UserGuideActivity.class);
		intent.putExtra("user_guide_url", guideUrl);
		startActivity(intent);
	}

	final void onDialogDismiss(DialogInterface dialog) {
		// Installed as the dismiss listener by showDialog, so the flag also resets when the user
		// cancels the dialog rather than when closeDialog is called.
		isShowDialog = false;
	}

	/**
	 * Title引导默认点击事件
	 * 
	 * @param guideIntent
	 */
	final void onGuideClick(Intent guideIntent, View v) {
		startActivity(guideIntent);
	}

	protected void closeDialog() {
		// Exceptions from dismiss are only printed, so the flag below is reset even if dismissing
		// fails.
		if (null != mDialog && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isShowDialog = false;
	}

	/**
	 * 使用反射，修改ViewPager的动画滚动速度
	 * 
	 * @param mViewPager
	 */
	protected void disableViewPagerScrollSpeed(ViewPager mViewPager) {

		if (null == mViewPager) {
			return;
		}

		try {
			// Swaps ViewPager's private mScroller for a FixedDurationScroller with duration 0. If
			// the field cannot be found or set, the trace is printed and the pager keeps its own
			// scroller.
			Field mField = ViewPager.class.getDeclaredField("mScroller");

			mField.setAccessible(true);

			FixedDurationScroller scroller = new FixedDurationScroller(mViewPager.getContext());

			scroller.setDuration(0); // 设置为0

			mField.set(mViewPager, scroller);

		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	protected void hideBackLayout() {
		// Null-safe, so it also works on layouts without a back area.
		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		if (backLayout != null) {
			backLayout.setVisibility(View.GONE);
		}
	}
	
	protected void hideNextButton() {
		// Hides the container and all three slots. There is no null check, so the layout must
		// contain next_step_layout.
		RelativeLayout mNext = (RelativeLayout) findViewById(R.id.next_step_layout);
		mNext.setVisibility(View.GONE);
		mNext.findViewById(R.id.next_step_img).setVisibility(View.GONE);
		mNext.findViewById(R.id.next_step_btns_layout).setVisibility(View.GONE);
		mNext.findViewById(R.id.next_step_view_layout).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 侧滑返回
		com.jude.swipbackhelper.SwipeBackHelper.onCreate(this);
		// Enables swipe-back with the given edge, sensitivity, close-percent and related-page
		// offset values. The listener callbacks are intentionally empty.
		com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(true).setSwipeEdge(100).setSwipeEdgePercent(0.1f).setSwipeSensitivity(0.5f).setScrimColor(0).setClosePercent(0.8f).setSwipeRelateEnable(true).setSwipeRelateOffset(500)
				.addListener(new com.jude.swipbackhelper.SwipeListener() {

					@Override
					public void onScroll(float fractionAnchor, int fractionScreen) {
					}

					@Override
					public void onEdgeTouch() {
					}

					@Override
					public void onScrollToClose() {
					}
				});

		// The filter matches only ACTION_APP_MSG, so other local broadcasts never reach the
		// receiver.
		receiver = new AppMsgReceiver();
		filter = new IntentFilter();
		filter.addAction(BaseActivity.ACTION_APP_MSG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the SwipeBackHelper.onCreate call so the helper releases this activity.
		com.jude.swipbackhelper.SwipeBackHelper.onDestroy(this);
	}

	@Override
	protected void onPause() {
		// 取消注册了的广播
		super.onPause();
		try {
			// Registration exists only between onResume and onPause, so messages broadcast while
			// the screen is paused are not shown. Any exception from unregistering is printed and
			// ignored.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		com.jude.swipbackhelper.SwipeBackHelper.onPostCreate(this);
	}


	@Override
	protected void onResume() {
		super.onResume();

		// 注册需要的广播
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	/**
	 * 设置"返回"按钮文字
	 */
	protected void setBackButtonText(int resid) {
		// An id of 0 means no change. Otherwise the back arrow image is replaced by text. Unlike
		// the String overload, this does not make back_layout visible again.
		if (resid != 0) {
			View backImage = findViewById(R.id.back_iv);
			backImage.setVisibility(View.GONE);

			TextView backText = (TextView) findViewById(R.id.back_tv);
			backText.setVisibility(View.VISIBLE);
			backText.setText(resid);
		}
	}

	/**
	 * 设置"返回"按钮文字
	 */
	protected void setBackButtonText(String text) {
		// -1 tells the two-argument overload to keep the current text appearance.
		setBackButtonText(text, -1);
	}

	/**
	 * 设置"返回"按钮文字
	 */
	protected void setBackButtonText(String text, int appearanceResId) {
		// Null text does nothing. back_layout is made visible again in case hideBackLayout hid it
		// earlier.
		if (text != null) {
			RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_layout);
			if (backLayout != null) {
				backLayout.setVisibility(View.VISIBLE);
			}
			View backImage = findViewById(R.id.back_iv);
			backImage.setVisibility(View.GONE);

			TextView backText = (TextView) findViewById(R.id.back_tv);
			if (appearanceResId != -1) {
				backText.setTextAppearance(this, appearanceResId);
			}
			backText.setVisibility(View.VISIBLE);
			backText.setText(text);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three setContentView overloads add the message view after the content, so it is
		// present whichever overload a subclass uses.
		super.setContentView(layoutResID);
		addAppMsgView();// addContentView方法将view添加到系统的DecorView上,而不是插入到标题头.
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		addAppMsgView();// addContentView方法将view添加到系统的DecorView上,而不是插入到标题头.
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		addAppMsgView();// addContentView方法将view添加到系统的DecorView上,而不是插入到标题头.
	}

	/**
	 * 按钮文本
	 * 
	 * @param text
	 * @param clickListener
	 */
	protected void setNextButton_Button(int text, int resid, View.OnClickListener clickListener) {
		// A text id of 0 or below is ignored silently, leaving the next-step area as it was.
		if (text > 0) {
			setNextButton_Button(getString(text), resid, clickListener);
		}
	}

	protected void setNextButton_Button(int text, View.OnClickListener clickListener) {
		if (text > 0) {
			setNextButton_Button(getString(text), 0, clickListener);
		}
	}

	/**
	 * 按钮文本
	 * 
	 * @param text
	 * @param clickListener
	 */
	protected void setNextButton_Button(String text, int resid, View.OnClickListener clickListener) {
		// Shows the text-button slot and hides the image slot, but leaves next_step_view_layout as
		// it was. A resid above 0 is read as a color resource. If that lookup fails, the trace is
		// printed and the color stays. The click listener goes on the whole container, not on the
		// button.
		RelativeLayout mNext = (RelativeLayout) findViewById(R.id.next_step_layout);
		mNext.setVisibility(View.VISIBLE);
		mNext.findViewById(R.id.next_step_img).setVisibility(View.GONE);

		findViewById(R.id.next_step_btns_layout).setVisibility(View.VISIBLE);
		TextView btn = (TextView) findViewById(R.id.next_step_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setText(text);
		if (resid > 0) {
			try {
				btn.setTextColor(getResources().getColor(resid));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mNext.setOnClickListener(clickListener);
	}

	protected void setNextButton_Button(String text, View.OnClickListener clickListener) {
		setNextButton_Button(text, 0, clickListener);
	}

	/**
	 * 图片按钮
	 * 
	 * @param resId
	 * @param clickListener
	 */
	protected void setNextButton_Image(int resId, View.OnClickListener clickListener) {
		// Hides the other two slots. A resId of 0 keeps whatever image the ImageView already
		// shows.
		RelativeLayout mNext = (RelativeLayout) findViewById(R.id.next_step_layout);
		mNext.setVisibility(View.VISIBLE);

		mNext.findViewById(R.id.next_step_btns_layout).setVisibility(View.GONE);

		mNext.findViewById(R.id.next_step_view_layout).setVisibility(View.GONE);

		ImageView next_step_img = (ImageView) mNext.findViewById(R.id.next_step_img);
		next_step_img.setVisibility(View.VISIBLE);
		if (0 != resId) {
			next_step_img.setImageResource(resId);
		}

		mNext.setOnClickListener(clickListener);
	}

	/**
	 * View
	 * 
	 * @param v
	 * @param clickListener
	 */
	protected void setNextButton_View(View v, View.OnClickListener clickListener) {
		// removeAllViews replaces any previous custom view. v must not already have a parent,
		// because addView throws IllegalStateException in that case.
		RelativeLayout mNext = (RelativeLayout) findViewById(R.id.next_step_layout);

		// next_step_view_layout
		RelativeLayout view_layout = (RelativeLayout) mNext.findViewById(R.id.next_step_view_layout);

		mNext.findViewById(R.id.next_step_img).setVisibility(View.GONE);

		mNext.findViewById(R.id.next_step_btns_layout).setVisibility(View.GONE);

		mNext.setVisibility(View.VISIBLE);
		view_layout.setVisibility(View.VISIBLE);

		view_layout.removeAllViews();
		view_layout.addView(v);

		mNext.setOnClickListener(clickListener);
	}

	/**
	 * 通用子标题
	 * 
	 * @param text
	 */
	protected void setPrintsSubTitle(int text) {
		// setText(int) throws Resources.NotFoundException for an unknown id such as 0. The catch
		// then hides the subtitle instead of crashing.
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		if (subtitle != null)
			try {
				subtitle.setText(text);
				subtitle.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				subtitle.setVisibility(View.GONE);
			}
	}

	protected void setPrintsSubTitle(CharSequence text) {
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		if (subtitle != null) {
			// Null or empty text clears the subtitle and hides it, so no blank line takes up
			// space.
			if (TextUtils.isEmpty(text)) {
				subtitle.setText("");
				subtitle.setVisibility(View.GONE);
			} else {
				subtitle.setText(text);
				subtitle.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setPrintsSubTitle(String text) {
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		if (subtitle != null) {
			if (TextUtils.isEmpty(text)) {
				subtitle.setText("");
				subtitle.setVisibility(View.GONE);
			} else {
				subtitle.setText(text);
				subtitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 通用标题
	 * 
	 * @param text
	 */
	protected void setPrintsTitle(int text) {
		// If the resource lookup fails, the title keeps its previous text.
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null)
			try {
				title.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 通用标题
	 * 
	 * @param text
	 */
	protected void setPrintsTitle(int text, Drawable bg, View.OnClickListener listener) {
		setPrintsTitle(getString(text), bg, listener);
	}

	/***
	 * 用于各功能界面，标题存在引导按钮
	 * 
	 * @param title
	 * @param guideUrl
	 */
	protected void setPrintsTitle(int title, boolean guide, String guideUrl) {
		setPrintsTitle(getString(title), guide, guideUrl);
	}

	/**
	 * 通用标题
	 * 
	 * @param title
	 */
	protected void setPrintsTitle(CharSequence title) {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		if (tvTitle != null) {
			// Null or empty text clears the title. Unlike the subtitle, the title stays visible.
			if (TextUtils.isEmpty(title)) {
				tvTitle.setText("");
			} else {
				tvTitle.setText(title);
			}
		}
	}

	/**
	 * 通用标题
	 * 
	 * @param text
	 */
	protected void setPrintsTitle(String text) {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null) {
			if (TextUtils.isEmpty(text)) {
				title.setText("");
			} else {
				title.setText(text);
			}
		}
	}

	/**
	 * 通用标题<br>
	 * 可用于提供标题点击选项功能
	 * 
	 * @param text
	 */
	protected void setPrintsTitle(String text, Drawable bg, View.OnClickListener listener) {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null) {
			try {
				title.setText(text);

				if (bg != null) {
					// A compound drawable is drawn only with bounds, so its minimum size is used
					// before it is placed under the text.
					bg.setBounds(0, 0, bg.getMinimumWidth(), bg.getMinimumHeight());
					title.setCompoundDrawables(null, null, null, bg);// 设置底部图标
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The listener is set even when bg is null, and a null listener clears any earlier
			// one.
			title.setOnClickListener(listener);
		}
	}

	/***
	 * 用于各功能界面，标题存在引导按钮
	 * 
	 * @param title
	 * @param guideUrl
	 */
	protected void setPrintsTitle(String title, boolean guide, String guideUrl) {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		if (tvTitle != null) {
			if (TextUtils.isEmpty(title)) {
				tvTitle.setText("");
			} else {
				tvTitle.setText(title);
			}
			// The guide icon is shown whatever guide is. Only when guide is true does the title
			// open the guide page at guideUrl.
			findViewById(R.id.guide_iv).setVisibility(View.VISIBLE);
			if (guide) {
				tvTitle.setOnClickListener(v -> onTitleGuideClick(guideUrl, v));
			}
		}
	}

	/**
	 * 设置标题头部布局色
	 * 
	 * @param resId
	 */
	protected void setPrintsTitleLayoutBackgroundColor(int resId) {
		// resId is a color resource id, and 0 leaves the header color unchanged.
		if (resId != 0) {
			RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
			if (header != null) {
				header.setBackgroundColor(getResources().getColor(resId));
			}
		}
	}

	/**
	 * 设置标题与张数
	 * 
	 * @param text
	 * @param num
	 */
	protected void setPrintsTitleWithCount(String text, int num) {

		setPrintsTitle(text);

		// A num of 0 or below leaves the count view untouched, so a count shown earlier stays. For
		// num 3, the count shows R.string.text_num_format formatted with 3.
		if (num > 0) {
			TextView tv = (TextView) findViewById(R.id.num);
			tv.setVisibility(View.VISIBLE);
			tv.setText(getString(R.string.text_num_format, num));
		}
	}

	/**
	 * 加载中...
	 * 
	 * @param msgId
	 * @param iscancel
	 */
	public void showDialog(int msgId, boolean iscancel) {
		// If the id lookup fails, the dialog opens with an empty message.
		String msg = "";
		try {
			msg = getString(msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showDialog(msg, iscancel);
	}

	public void showDialog(String msg, boolean iscancel) {
		// The first call creates the dialog. Later calls dismiss a visible one, which fires
		// onDialogDismiss and clears the flag, then reuse it with the new message and cancelable
		// setting.
		if (null == mDialog) {
			mDialog = new LoadingDialog(this, msg);
		} else {
			if (mDialog.isShowing()) {
				try {
					mDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mDialog.setMessage(msg);
		mDialog.setCancelable(iscancel);
		if (null != mDialog && !mDialog.isShowing()) {
			mDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
			// Skips showing while the activity is finishing, so no dialog window is attached to a
			// closing screen. In that case isShowDialog stays false.
			if (!isFinishing()) {
				mDialog.show();
				isShowDialog = true;
			}
		}
	}

	/**
	 * 根据功能显示引导信息
	 * 
	 * @param me
	 *            当前功能
	 */
	protected void showGuide(FuncModel me) {
		// title is not null-checked, so the layout must contain R.id.title whenever me is
		// non-null.
		TextView title = (TextView) findViewById(R.id.title);
		if (me != null) {
			if (me.getName() != null) {
				title.setText(me.getName());
			}
			// Only a value of 1 enables the guide. The icon appears and a tap on title_layout
			// opens the guide, and the popup shows only when AppPrefs.addAltShowCode returns true
			// for this function's id.
			if (me.getGuide_available() == 1) {
				Intent intent = new Intent(this, UserGuideActivity.class);
				intent.putExtra("user_guide_url", me.getGuide_url());
				findViewById(R.id.guide_iv).setVisibility(View.VISIBLE);
				findViewById(R.id.title_layout).setOnClickListener(v -> onGuideClick(intent, v));
				if (AppPrefs.addAltShowCode(me.getId())) {
					new FunctionGuideDialog(this, R.style.CornerNoTitleDialogTheme, me.getGuide_img(), me.getGuide_url()).show();
				}
			}
		}
	}

	public void showWaitingDailog(boolean iscancel) {
		// Shorthand for the loading dialog with the standard waiting text.
		showDialog(getString(R.string.text_dialog_waiting), iscancel);
	}

	/**
	 * Declared as an inner class so onReceive can use BaseActivity.this as the host for the
	 * snackbar.
	 */
	class AppMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The action is checked again even though the filter already limits delivery to
			// ACTION_APP_MSG.
			if (BaseActivity.ACTION_APP_MSG.equals(intent.getAction())) {
				MessageModel msg = (MessageModel) intent.getSerializableExtra(EXTRA_APP_MSG_DATA);
				MessageHelper.showMessageSnackbar(BaseActivity.this, msg);
			}
		}
	}

}
