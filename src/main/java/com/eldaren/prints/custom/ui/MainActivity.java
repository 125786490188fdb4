package com.eldaren.prints.custom.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import code.qiao.com.tipsview.TipsView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapter.MainMenuPagerAdapter;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.manager.ProgressUpdateManager;
import com.eldaren.prints.custom.models.InviteModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.fragments.ContactsFragment;
import com.eldaren.prints.custom.ui.fragments.ConversationFragment;
import com.eldaren.prints.custom.ui.fragments.HomeFragment;
import com.eldaren.prints.custom.ui.fragments.WorkbenchFragment;
import com.eldaren.prints.custom.ui.view.MyViewPager;
import com.eldaren.prints.custom.ui.view.chat.ChatAddButton;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MessageHelper;
import com.eldaren.prints.custom.utils.PointReporter;
import com.eldaren.prints.custom.utils.StoragePaths;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Main screen with four pager tabs. It is also the callback for its own requests, which are told
 * apart by tag. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,TipsView.DragListener,
        ResponseCallback {
    public static final String TAG = MainActivity.class.getSimpleName();

    private ConversationFragment homeFragment;
    private ContactsFragment messageFragment;
    private TextView unreadMsgPointTv, unreadMsgPointTv2;
    public static TextView unreadMallPointTv;
    private String[] titles;
    private volatile boolean exitPending = false;
    private int currentTab;

    private UserModel user;
    private MessageHandler handler;
    private MyViewPager viewPager;
    private ConfirmDialog inviteDialog;
    private ProgressUpdateManager storageManager;
    private ChatAddButton tipsPopup;
    private View headerLayout;

    private boolean storagePermissionDenied = false;
    private long lastPermissionCheckTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reference is set for the whole life of this activity and cleared again in
        // onDestroy.
        PaymentState.currentActivity = this;
        EventBus.getDefault().register(this);

        lastPermissionCheckTime = 0;

        // On success the stored user is re-read. Auth 0 opens PromptActivity, auth 3 opens
        // ReAuthActivity, and other states stay here.
        ApiRequest.requestUserInfo(this, new ResponseCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject, int code, String message, String tag) {

                user = DatabaseHelper.getInstance().getMessageTable()
                        .getCurrentUser();
                switch (user.getAuth()){
                    case 0:// 未认证
                        startActivity(new Intent(MainActivity.this, PromptActivity.class));
                        break;

                    case 3:// 认证失败
                        startActivity(new Intent(MainActivity.this, ReAuthActivity.class));
                        break;
                }
            }
        }, "get_user_info");

        setContentView(R.layout.activity_main);
        headerLayout = findViewById(R.id.header_layout);
        findViewById(R.id.search_layout).setOnClickListener(this);
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        handler = new MessageHandler(this);

        titles = getResources().getStringArray(R.array.main_title_array);
        setPrintsTitle(titles[0]);
        findViewById(R.id.back_layout).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.back_iv)).setScaleType(ImageView.ScaleType.CENTER);
        unreadMsgPointTv = ((TextView) findViewById(R.id.unread_msg_point_tv));
        unreadMsgPointTv2 = ((TextView) findViewById(R.id.unread_msg_point_tv2));
        unreadMallPointTv = ((TextView) findViewById(R.id.unread_mall_point_tv));
        TipsView.create(MainActivity.this).attach(unreadMsgPointTv,MainActivity.this);

        ArrayList<Fragment> fragments = new ArrayList<>();
        homeFragment = new ConversationFragment();
        fragments.add(homeFragment);

        user = DatabaseHelper.getInstance().getMessageTable()
                .getCurrentUser();
        // With no stored user, onCreate stops here. The pager, tab indicator and intent handling
        // are never set up, so viewPager stays null and later code must allow for that.
        if(null == user){
            return;
        }
        // Only a user with a company id gets the add button in the header.
        boolean added = user.getCompanyid() != 0;
        if (added) {
            tipsPopup = new ChatAddButton(MainActivity.this);
            setNextButton_View(tipsPopup, null);
        }

        messageFragment = ContactsFragment.newInstance();
        fragments.add(messageFragment);
        fragments.add(new WorkbenchFragment());
        fragments.add(new HomeFragment());

        MainMenuPagerAdapter menuAdapter = new MainMenuPagerAdapter(this, getSupportFragmentManager(), fragments);

        viewPager = (MyViewPager) findViewById(R.id.pager);
        // There are four pages, so a limit of 3 keeps every page alive and switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(menuAdapter);
        viewPager.scrollEnabled = true;

        disableViewPagerScrollSpeed(viewPager);

        //tab滚动条
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                headerLayout.setVisibility(View.VISIBLE);

                // The title comes from the page position, so main_title_array needs at least one
                // entry per page (four).
                setPrintsTitle(titles[position]);
                currentTab = position;
                countTabResume(currentTab);
                switch (position) {
                    case 0:
                        hideNextButton();
                        if(null != homeFragment) {
                            homeFragment.scheduleRefresh();
                            // Tab 0 builds a new add button on every visit, because leaving tab 0
                            // replaces or hides it.
                            if (user.getCompanyid() != 0) {
                                tipsPopup = new ChatAddButton(MainActivity.this);
                                setNextButton_View(tipsPopup, null);
                            }
                        }
                        break;

                    case 1://通讯录
                        if(null != tipsPopup)
                            tipsPopup.setVisibility(View.GONE);
                        setNextButton_Button(R.string.text_action_settings, MainActivity.this);
                        break;

                    case 2://商城
                        hideNextButton();
                        break;

                    case 3://个人中心
                        hideNextButton();
                        break;
                }


                // While the user has no company, every tab change refreshes user info. The
                // "check_get_user_info" tag matches no branch in onSuccess, so the reply only
                // closes the dialog.
                if (null != user && user.getCompanyid() <= 0) {
                    ApiRequest.requestUserInfo(MainActivity.this, MainActivity.this, "check_get_user_info");
                }
            }
        });

        // Runs after the adapter is set, so extra_show_tab_index can be checked against the page
        // count.
        handleIntent(getIntent());

        checkCompanyAuth();
    }

    @TargetApi(16)
    @Override
    public void onResume() {
        super.onResume();

        countTabResume(currentTab);
        AnalyticsUtils.onEvent(this, "custom_home_resume_count");
        AnalyticsUtils.onResume(this);

        ActivityNavigator.startPushService(this);


        ApiRequest.requestUnreadCheck(this);

        if (storageManager == null) {
            storageManager = new ProgressUpdateManager(this);
        }

        // The storage permission is requested at most once per 10 minutes (600000 ms) and never
        // again after a denial. The timestamp moves only on a grant, so the first resume always
        // asks.
        if (System.currentTimeMillis() - lastPermissionCheckTime > 10 * 60 * 1000
                && !storagePermissionDenied) {
            com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
                    .request(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})
                    .subscribe(granted -> onStoragePermissionResult(granted));
        }
        user = DatabaseHelper.getInstance().getMessageTable()
                .getCurrentUser();
        // A user without a company starts invite polling. A user with one instead sees any invite
        // stored in preferences.
        if(null != user){
            if (user.getCompanyid() <= 0) {
                handler.sendEmptyMessage(MessageHandler.MSG_PULL_INVITE_LIST);
            } else {
                InviteModel model = AppPrefs.getInviteModel();
                if (model != null) {
                    showInviteDialog(model, true);
                }
            }
        }
        // On every resume, the unreported-trouble broadcast is sent 5 s later.
        handler.sendEmptyMessageDelayed(MessageHandler.MSG_CHECK_UNREPORT_TROUBLE, 5000);
    }

    /**
     * Sends one analytics event for the given tab. Positions outside 0–3 send nothing.
     */
    private void countTabResume(int currentTab) {
        switch (currentTab) {
            case 0:
                AnalyticsUtils.onEvent(this, "custom_chat_resume_count");
                break;
            case 1:
                AnalyticsUtils.onEvent(this, "custom_home_resume_count");
                break;
            case 2:
                AnalyticsUtils.onEvent(this, "custom_mall_resume_count");
                break;
            case 3:
                AnalyticsUtils.onEvent(this, "custom_setting_resume_count");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastPermissionCheckTime = 0;
        PaymentState.currentActivity = null;
        // The release is wrapped so that a failure still lets the cache clear and the EventBus
        // unregistration run.
        if (storageManager != null) {
            try {
                storageManager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            storageManager = null;
        }

        StoragePaths.clearCache();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Type 14 refreshes contacts, 8 switches to tab 1, 2 and 9 drive the two unread badges,
        // and other types are ignored.
        switch (event.getType()) {
            case 14:
                if (null != messageFragment)
                    messageFragment.reloadContacts();
                break;

            case 8:
                viewPager.setCurrentItem(1);
                break;

            case 2:
                int unreadCount = event.getCount();
                // Counts above 99 show "99+", e.g. 150 → "99+". Zero or negative counts hide the
                // badge, and INVISIBLE keeps its layout space.
                if (unreadCount > 0) {
                    unreadMsgPointTv.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        unreadMsgPointTv.setText("99+");
                    } else {
                        unreadMsgPointTv.setText(String.valueOf(unreadCount));
                    }
                } else {
                    unreadMsgPointTv.setText("");
                    unreadMsgPointTv.setVisibility(View.INVISIBLE);
                }
                break;

            case 9:
                int noticeCount = event.getCount();
                if (noticeCount > 0) {
                    unreadMsgPointTv2.setVisibility(View.VISIBLE);
                    if (noticeCount > 99) {
                        unreadMsgPointTv2.setText("99+");
                    } else {
                        unreadMsgPointTv2.setText(String.valueOf(noticeCount));
                    }
                } else {
                    unreadMsgPointTv2.setText("");
                    unreadMsgPointTv2.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                AnalyticsUtils.onEvent(this, "custom_mall_search_click_count");
                ActivityNavigator.openGoodsListDefault(this);
                break;
            case R.id.back_layout:
                // Only tab 2 reacts to this button.
                switch (currentTab) {
                    case 2:
                        AnalyticsUtils.onEvent(this, "custom_mall_my_order_mall_count");
                        ActivityNavigator.openMyOrders(this, null);

                        PointReporter.reportPoint(this, 10,
                                null, null);
                        break;
                    default:

                        break;
                }
                break;

            case R.id.next_step_layout:
                // Tab 1 opens user settings. On other tabs, a user with a company goes straight to
                // trouble reporting. Otherwise user info is refreshed and onSuccess routes by auth
                // state.
                switch (currentTab) {
                    case 1:
                        startActivity(new Intent(this, UserActivity.class));
                        break;
                    default:
                        UserModel model = DatabaseHelper.getInstance().getMessageTable()
                                .getCurrentUser();
                        boolean added = model != null && model.getCompanyid() > 0;
                        if (!added) {
                            ApiRequest.requestUserInfo(this, this, "get_user_info");
                        } else {
                            ActivityNavigator.openReportTrouble(this);
                        }
                        break;
                }

                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
        // Stops invite polling while paused. onResume restarts it if the user still has no
        // company.
        if (handler.hasMessages(MessageHandler.MSG_PULL_INVITE_LIST)) {
            handler.removeMessages(MessageHandler.MSG_PULL_INVITE_LIST);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A notification intent opens its message target. Any other intent may select a tab, and
     * out-of-range indices are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {  // 为空时退出
            return;
        }
        boolean fromNotify = intent.getBooleanExtra("from_notify", false);
        if (fromNotify) {
            MessageModel msg = (MessageModel) intent.getSerializableExtra("extra_notification_msg");
            if (msg == null) {
                return;
            }

            RecvInfoModel target = msg.getRecvInfoModel();

            // Messages from source 12 open through MessageHelper. All others open a chat, but only
            // when a receiver is present.
            switch (msg.getFrom()) {
                case 12:
                    MessageHelper.openMessageTarget(this, msg);
                    break;

                default:
                    if (target != null) {
                        ActivityNavigator.openChatMsgView(this, target, true);
                    }
                    break;
            }
        } else {
            int tabIndex = intent.getIntExtra("extra_show_tab_index", 0);
            if (viewPager != null && viewPager.getAdapter() != null && tabIndex >= 0
                    && tabIndex < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(tabIndex);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first closes the add menu if it is shown. Otherwise a second press within 3
        // s finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != tipsPopup && tipsPopup.isOpen()) {
                tipsPopup.dismiss();
            } else if (exitPending) {
                exitPending = false;
                finish();
            } else {
                exitPending = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
                ToastUtils.showToastRes(R.string.text_exit_tips);
            }
        }

        // Back is consumed here; other keys get default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError() {
        closeDialog();
    }

    @Override
    public void onSuccess(JSONObject result, int status, String message, String tag) {
        closeDialog();
        // Non-zero statuses are only answered by closing the dialog.
        if (status == 0) {
            if ("get_invite_list".equals(tag)) {
                Logger.warn(TAG, result.toString());
                try {
                    String invited = JsonUtils.getStringFromJsonObject(result, "invited", "");
                    Gson gson = new Gson();
                    ArrayList<InviteModel> models = gson.fromJson(invited, new TypeToken
                            <ArrayList<InviteModel>>() {
                    }.getType());
                    // Only the first invite in the list is shown, marked as type 1, and not as a
                    // local invite.
                    if (models != null && models.size() > 0) {
                        InviteModel model = models.get(0);
                        model.setType(1);
                        showInviteDialog(model, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("get_user_info".equals(tag)) {
                UserModel model = DatabaseHelper.getInstance().getMessageTable()
                        .getCurrentUser();
                if (model != null) {
                    // Auth 0 or 3 opens AuthingActivity, 1 only shows a toast, 2 opens trouble
                    // reporting, and other values do nothing.
                    switch (model.getAuth()) {
                        case 3:
                        case 0:
                            startActivity(new Intent(this, AuthingActivity.class));
                            break;
                        case 1:
                            ToastUtils.showToastRes(R.string.text_company_auth_state_authing_report);
                            break;
                        case 2:
                            ActivityNavigator.openReportTrouble(this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep a destroyed activity
     * alive. Messages arriving after it is collected are dropped.
     */
    static class MessageHandler extends Handler {
        public static final int MSG_PULL_INVITE_LIST = 1;
        public static final int MSG_CHECK_UNREPORT_TROUBLE = 2;

        private WeakReference<MainActivity> activityRef;

        public MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // The request is skipped while the invite dialog is showing, but polling
                    // continues every 10 s. Polling stops once the user has a company or no user
                    // is stored.
                    case MSG_PULL_INVITE_LIST:
                        if (activity.inviteDialog == null ||
                                (!activity.inviteDialog.isShowing())) {
                            ApiRequest.requestInviteList(activity, activity, "get_invite_list");
                        }

                        UserModel user = DatabaseHelper.getInstance().getMessageTable()
                                .getCurrentUser();
                        if (user != null) {
                            if (user.getCompanyid() <= 0) {
                                activity.handler.sendEmptyMessageDelayed(MSG_PULL_INVITE_LIST, 10000);
                            } else {
                                removeMessages(MSG_PULL_INVITE_LIST);
                            }
                        } else {
                            removeMessages(MSG_PULL_INVITE_LIST);
                        }
                        break;

                    case MSG_CHECK_UNREPORT_TROUBLE:
                        activity.sendBroadcast(new Intent("com.eldaren.prints.custom.action_check_unreport_trouble"));
                        break;
                }
            }
        }
    }

    /**
     * One dialog instance is reused and refilled each time. It is not cancelable, so only its
     * button closes it. isLocal is passed on to the detail screen.
     */
    private void showInviteDialog(InviteModel model, boolean isLocal) {
        if (inviteDialog == null) {
            inviteDialog = ConfirmDialog.create(this, R.layout.dialog_ok_btn_dialog_layout);
        }

        inviteDialog.setTitleText(R.string.text_invited_dialog_title)
                .setContentText(getString(R.string.text_invited_dialog_content, model.getIname(),
                        model.getCname()))
                .setButtonText(R.string.text_invited_dialog_view)
                .setOnButtonClickListener(clickView -> openInviteDetail(model, isLocal, clickView));
        inviteDialog.setCancelable(false);
        inviteDialog.show();
    }

    void openInviteDetail(InviteModel model, boolean isLocal, View clickView) {
        try {
            inviteDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, InviteDetailActivity.class);
        intent.putExtra("extra_invite_model", model);
        intent.putExtra("extra_is_local_invite", isLocal);
        startActivity(intent);
    }

    /**
     * A grant runs the update check and records the time. A denial sets the flag and shows a
     * dialog whose button finishes the activity.
     */
    void onStoragePermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            storageManager.init(this);
            lastPermissionCheckTime = System.currentTimeMillis();
        } else {
            storagePermissionDenied = true;
            DialogHelper.showDialogByResId(this, R.string.text_open_read_external_storage_permission, R.string.text_open_app_permission,
                    () -> exitAfterPermissionDenied());
        }
    }

    /**
     * 权限拒绝后, 退出
     */
    void exitAfterPermissionDenied() {
        storagePermissionDenied = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK is handled.
        if (resultCode == RESULT_OK) { //处理返回结果
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        int hascont = data.getIntExtra("return_extra_hascont", -1);
                        int hasprivi = data.getIntExtra("return_extra_hasprivi", -1);
                        String ordernum = data.getStringExtra("return_extra_order_num");

                        // Payment opens only for hascont 0 with hasprivi 1. Missing extras default
                        // to -1, so nothing opens.
                        if (hascont == 0 && hasprivi == 1) {
                            ActivityNavigator.openDispatchOrderDetailPay(this, ordernum, false, 0);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Requests news only while the new-notice-version preference is true.
     */
    private void checkCompanyAuth() {
        if (AppPrefs.getInstance().hasNewNoticeVersion()) {
            ApiRequest.requestNews(this);
        }
    }

    /**
     * Clears the stored contact unread counts first, then posts MessageEvent type 3.
     */
    @Override
    public void onComplete() {
        DatabaseHelper.getInstance().getContactsInfoTable().clearUnreadCount();
        EventBus.getDefault().post(new MessageEvent(3));
    }

    @Override
    public void onCancel() {

    }

}
