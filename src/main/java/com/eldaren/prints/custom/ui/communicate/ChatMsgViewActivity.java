/*
 * Runs one conversation screen, either a chat addressed by fromId (chat type 0) or a group
 * addressed by gid and group type (chat type 1), built from a RecvInfoModel carried in the
 * launching intent. Local history is read from the database and handed through MessageHandler to
 * the adapter. Pulled server batches arrive through onFailure under flag 4097 and are merged by
 * seq, while single messages delivered as EventBus event 13 are merged by msgkey. The input bar
 * switches among a text box, a voice recorder and an add panel, and long presses open an operation
 * sheet. onCreate wires views and calls handleIntent, and each onResume reloads the conversation
 * record and either loads local history or pulls from the server.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.adapters.MessageAdapter;
import com.eldaren.prints.custom.adapters.OperationAdapter;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.api.UrlConfig;
import com.eldaren.prints.custom.callbacks.ChatCallback;
import com.eldaren.prints.custom.callbacks.ItemClickCallback;
import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.callbacks.RecvInfoCallback;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.message.MessageManager;
import com.eldaren.prints.custom.models.AtMsgModel;
import com.eldaren.prints.custom.models.FuncExtModel;
import com.eldaren.prints.custom.models.FuncModel;
import com.eldaren.prints.custom.models.MessageOperationModel;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.MsgNotifyModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.chat.UnreadModel;
import com.eldaren.prints.custom.models.company_home.ThemeAllModel;
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.ChooseContactActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
import com.eldaren.prints.custom.ui.company_home.RecommendCommunityListActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeAllActivity;
import com.eldaren.prints.custom.ui.company_home.ThemeInfoActivity;
import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;
import com.eldaren.prints.custom.ui.service_map.ServiceSubscribeActivity;
import com.eldaren.prints.custom.ui.view.XListView;
import com.eldaren.prints.custom.ui.view.audio.AudioPlayer;
import com.eldaren.prints.custom.ui.view.audio.AudioRecorderButton;
import com.eldaren.prints.custom.ui.view.chat.MessageItemView2;
import com.eldaren.prints.custom.utils.AnalyticsUtils;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.DialogHelper;
import com.eldaren.prints.custom.utils.ImageUtils;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.MessageUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.TimeUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.eldaren.prints.custom.utils.ViewUtils;
import com.eldaren.prints.custom.worker.ChannelWorker;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity implements many callback interfaces, so the adapter, the list, the audio button and
 * the network requests all report back into this one instance; it is passed as the listener to
 * MessageAdapter, XListView and most ApiRequest calls.
 */
public class ChatMsgViewActivity extends
        BaseActivity
        implements
        TextWatcher,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        CompoundButton.OnCheckedChangeListener,
        ApiClient.ResponseCallback,
        ChatCallback,
        MessageCallback,
        ItemClickCallback,
        RecvInfoCallback,
        XListView.XListViewListener,
        MessageItemView2.MessageActionListener {

    /**
     * A third of the display height, set in onCreate. onLayoutChange treats a drop of the root
     * layout's bottom edge by more than this as the soft keyboard opening.
     */
    private int keyboardThreshold;
    /**
     * Declared height of the header layout, subtracted from addLayout's top in hideAddPanel when
     * the chat container's height is pinned.
     */
    private int headerHeight;
    private LinearLayout chatContainer;
    private XListView chatList;
    private MessageAdapter chatAdapter;
    private LinearLayout addLayout;
    private InputMethodManager inputMethodManager;
    /**
     * List backing the chat adapter through setMessages. The handler and the pull handler replace
     * entries in place by key or append them, and loadLocalMessages swaps in a new list from the
     * database.
     */
    private List<MessageModel> messages = new ArrayList<MessageModel>();
    private int screenWidthPx;

    private EditText msgInput;
    private AudioRecorderButton voiceButton;
    private Button sendButton;
    private CheckBox addCheckBox;
    private ImageButton toggleButton;
    /**
     * Created in onResume when absent, and stopped and set to null in onPause and onDestroy, so it
     * exists between a resume and the next pause.
     */
    public ChannelWorker audioPlayerHelper;

    private LinearLayout rootLayout;
    /**
     * Record for this conversation. It is read from the intent, replaced by the database copy in
     * onResume and by server data in onInfoReceived, and supplies the ids for nearly every request
     * and query here.
     */
    private RecvInfoModel recvInfo;
    private UserModel currentUser;
    /**
     * Deep copy of the long-pressed message, set by showMessageMenu and used by the forward result
     * under request code 3; dismissMenu and a sent forward set it back to null.
     */
    private MessageModel selectedMessage;
    private TextView atYouTv;
    /**
     * Seq of the first pending mention row found by refreshAtCount; locateAtMessage scrolls to the
     * message with this seq.
     */
    private long atSeq;

    private RelativeLayout themeLayout;
    private TextView themeTitleTv;
    private TextView themeNumTv;
    private TextView themeSpeakerTv;
    private LinearLayout buildOrderLayout;

    private RelativeLayout noThemeLayout;

    /**
     * Copied from recvInfo.getType(): 0 addresses the peer by fromId, 1 addresses a group by gid
     * and groupType. Other values match no case in handleIntent, so nothing there is changed for
     * them.
     */
    private int chatType;

    private ConfirmDialog resendDialog;

    /**
     * Group type from recvInfo. It selects the next-button target and decides whether mentions,
     * read reports and the create-order entry are offered.
     */
    private int groupType;

    private ClipboardManager clipboard;

    /**
     * Whether a typed '@' opens the contact chooser and whether a long-pressed user is inserted as
     * a mention; handleIntent sets it per chat and group type.
     */
    private boolean atEnabled = false;

    /**
     * Set when a typed '@' opens the chooser, so later '@' characters do not reopen it; onResume
     * clears it.
     */
    private boolean atPrompted = false;
    /**
     * True while locateAtMessage has not found atSeq among the loaded rows and has asked for an
     * older page; a manual pull result then calls locateAtMessage again.
     */
    private boolean atLocatePending;

    /**
     * File path returned by ImageUtils.captureImage. onActivityResult sends it for request code
     * 4661 instead of reading anything from the result intent.
     */
    private String cameraPath;

    /**
     * List position of the last message passed to playVoice, -1 before any. A tap on that same
     * position while audio is playing stops the audio instead of starting it.
     */
    private int playingPosition = -1;
    /**
     * Animated icon views of the voice bubble now playing, one for own messages and one for
     * received ones; stopVoice resets their backgrounds and clears both.
     */
    private View sendVoiceView;
    private View recvVoiceView;

    private ImageView shadowLine;

    /**
     * Created in onCreate and used for delayed focus and keyboard requests, delayed read reports,
     * and to apply loaded or incoming messages on the main thread.
     */
    private MessageHandler handler;

    /**
     * Operation sheet built by showMessageMenu; onMenuItemClick and dismissMenu dismiss it.
     */
    private com.orhanobut.dialogplus.DialogPlus actionDialog;

    /**
     * True for chat type 0 and for multi-chat groups other than 12 and 14. It gates read reports,
     * read-count fetches and the adapter's editable flag.
     */
    private boolean readReportEnabled = false;

    /**
     * Holds the activity through a WeakReference, so queued or delayed messages do not keep a
     * destroyed activity alive; once the activity is collected, messages are dropped. what 1
     * installs a loaded history, 2 focuses the text box and forces the keyboard, 3 reports visible
     * messages as read, and 4 merges a single message.
     */
    static class MessageHandler extends Handler {
        private WeakReference<ChatMsgViewActivity> activityRef;

        public MessageHandler(ChatMsgViewActivity activity) {
            activityRef = new WeakReference<ChatMsgViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatMsgViewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // The list is reversed only after setMessages, and notifyDataSetChanged is
                    // called after that, so the reversed order reaches the screen only if the
                    // adapter keeps this same list rather than a copy.
                    case 1:// 从数据库读取聊天记录
                        activity.messages = (List<MessageModel>) msg.obj;
                        // 聊天适配器显示聊天记录
                        activity.chatAdapter.setMessages(activity.messages);
                        if (activity.messages != null
                                && activity.messages.size() > 0) {
                            Collections.reverse(activity.messages);
                            activity.chatAdapter.notifyDataSetChanged();
                            activity.scrollToBottomDelayed(0);
                        } else {
                            // An empty or null local history starts a server pull instead; its
                            // reply is handled under flag 4097 in onFailure, carrying the pid
                            // "pull_msg_manually".
                            activity.onRefresh();
                        }
                        break;
                    // Unchecking through setChecked fires onCheckedChanged, which calls
                    // hideAddPanel(true), so the add panel closes as the keyboard is forced up.
                    // This message is sent after a 50 ms delay when switching back to text input
                    // and after a mention is inserted.
                    case 2:
                        activity.msgInput.requestFocus();
                        activity.addCheckBox.setChecked(false);
                        activity.inputMethodManager.showSoftInput(
                                activity.msgInput,
                                InputMethodManager.SHOW_FORCED);
                        break;
                    case 3:
                        activity.reportReadMessages();
                        break;
                    // Matches by msgkey. An existing entry is replaced at the same index and the
                    // list is only redrawn. A new entry is appended, the list scrolls to the
                    // bottom after 300 ms, and the contact's last message is updated in the
                    // database. Any exception is printed and the message is dropped.
                    case 4:
                        try {
                            MessageModel msgModel = (MessageModel) msg.obj;
                            int size = activity.messages.size();
                            boolean isExist = false;
                            for (int i = 0; i < size; i++) {
                                if (activity.messages.get(i).getMsgkey() == msgModel
                                        .getMsgkey()) {
                                    isExist = true;
                                    activity.messages.remove(i);
                                    activity.messages.add(i, msgModel);
                                    break;
                                }
                            }

                            if (!isExist) {
                                activity.messages.add(msgModel);
                                activity.chatAdapter
                                        .setMessages(activity.messages);
                                activity.scrollToBottomDelayed(300);
                                DatabaseHelper.getInstance().getContactsInfoTable()
                                        .updateLastMessage(activity.recvInfo, msgModel);
                            } else {
                                activity.chatAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // do nothing
                        break;
                }
            }
        }
    }

    /**
     * Posts to the list instead of scrolling at once, so the selection is applied after pending
     * layout; a delay of 0 still defers to the next pass of the main loop.
     */
    private void scrollToBottomDelayed(long delayMills) {
        chatList.postDelayed(this::scrollToBottom, delayMills);
    }

    /**
     * Looks up views and attaches listeners, then calls handleIntent last because it uses
     * chatList, the input controls and the adapter. No history is loaded here; onResume, which
     * follows, decides between a local load and a server pull.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmsgview);
        // Registered here and unregistered only in onDestroy, so events keep arriving while the
        // screen is paused.
        EventBus.getDefault().register(this);
        handler = new MessageHandler(this);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        findViewById(R.id.back_layout).setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Example: a 2400-pixel-high display gives a threshold of 800 pixels.
        keyboardThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;
        screenWidthPx = AppPrefs.getKeyboardHeight();
        RelativeLayout chatHeader = ((RelativeLayout) findViewById(R.id.header));
        headerHeight = chatHeader.getLayoutParams().height;
        rootLayout = (LinearLayout) findViewById(R.id.chat_root_layout);
        chatContainer = (LinearLayout) findViewById(R.id.chat_msg_container);
        addLayout = (LinearLayout) findViewById(R.id.add_layout);
        findViewById(R.id.add_image_layout).setOnClickListener(this);
        findViewById(R.id.add_repair_layout).setOnClickListener(this);
        findViewById(R.id.add_service_layout).setOnClickListener(this);
        findViewById(R.id.add_take_image_layout).setOnClickListener(this);
        findViewById(R.id.add_recommend_community_layout).setOnClickListener(
                this);
        buildOrderLayout = (LinearLayout) findViewById(R.id.add_build_order_layout);
        buildOrderLayout.setOnClickListener(this);
        chatList = (XListView) findViewById(R.id.chat_list);
        shadowLine = (ImageView) findViewById(R.id.shadow_line_iv);
        msgInput = (EditText) findViewById(R.id.msg_send_content);
        voiceButton = (AudioRecorderButton) findViewById(R.id.voice_send_btn);
        // onRecordBegin resets any playing bubble and stops AudioPlayer, so playback is not
        // running while a new recording is made.
        voiceButton.setAudioRecordListener(new AudioRecorderButton.AudioRecordListener() {
            @Override
            public void onRecordBegin() {
                // 停止可能正在播放的声音
                stopVoice();
                if (AudioPlayer.isPlaying()) {
                    AudioPlayer.stopIfPlaying();
                }
            }

            @Override
            public void onRecordFinish(float second, String path) {
                // The duration is truncated to whole seconds with a floor of 1: 0.4 s becomes 1
                // and 2.9 s becomes 2. The recording is sent as msgType 5, the type onItemClick
                // plays as voice.
                int val = (int) second;
                int seconds = val == 0 ? 1 : val;
                AnalyticsUtils.onEvent(ChatMsgViewActivity.this,
                        "custom_record_voice_count");
                sendMessage(null, path, 5, seconds);
            }
        });
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        toggleButton = (ImageButton) findViewById(R.id.left_icon_btn);
        toggleButton.setOnClickListener(this);
        addCheckBox = (CheckBox) findViewById(R.id.add_iv);
        addCheckBox.setOnCheckedChangeListener(this);
        chatAdapter = new MessageAdapter(this, this, this, this, false, true);
        chatList.setAdapter(chatAdapter);
        // Only pull-to-refresh is on; it calls onRefresh, which pulls using the first positive seq
        // in the list, while onLoadMore does nothing.
        chatList.setPullLoadEnable(false);
        chatList.setPullRefreshEnable(true);
        chatList.setXListViewListener(this);

        // Touching the message list closes the keyboard or the add panel without consuming the
        // touch; see onInputTouch.
        chatList.setOnTouchListener(this::onInputTouch);

        atYouTv = (TextView) findViewById(R.id.at_you_tv);
        atYouTv.setOnClickListener(this);
        msgInput.setOnClickListener(this);
        msgInput.setOnEditorActionListener(this::onEditorAction);

        msgInput.addTextChangedListener(this);
        themeLayout = (RelativeLayout) findViewById(R.id.theme_layout);
        noThemeLayout = (RelativeLayout) findViewById(R.id.no_theme_layout);
        themeLayout.setOnClickListener(this);
        noThemeLayout.setOnClickListener(this);
        themeTitleTv = (TextView) findViewById(R.id.theme_title_tv);
        themeNumTv = (TextView) findViewById(R.id.theme_num_tv);
        themeSpeakerTv = (TextView) findViewById(R.id.theme_speaker_tv);

        // Read once here; onBackAction uses its auth value to decide whether leaving opens the
        // main screen.
        currentUser = DatabaseHelper.getInstance().getMessageTable()
                .getCurrentUser();
        handleIntent(getIntent());
    }

    /**
     * Rebinds the screen to the conversation in the new intent and reloads local history at once;
     * onResume follows and checks again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        loadLocalMessages();
    }

    /**
     * Unregisters from EventBus so no further events reach this instance, stops the audio helper,
     * and calls MessageManager.cancelMessages with 4097, the same value onFailure uses as its flag
     * for pulled batches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioPlayerHelper != null) {
            audioPlayerHelper.stop();
            audioPlayerHelper = null;
        }
        MessageManager.getInstance().cancelMessages(4097);
    }

    /**
     * Configures the screen for the intent's conversation. When opened from a notification without
     * a uid and token, it redirects to login and stops. A missing intent or recvInfo shows a toast
     * and finishes. Otherwise it sets the title, the input bar's visibility, the next button,
     * atEnabled and readReportEnabled, and finally re-evaluates the create-order entry.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("from_notify", false)) {
                int uid = AppPrefs.getUid();
                String token = AppPrefs.getToken();
                // A zero uid or an empty token counts as logged out: login state is cleared, the
                // push service is restarted, login opens with CLEAR_TOP, and both this screen and
                // any PaymentState.currentActivity are finished.
                if (uid == 0 || TextUtils.isEmpty(token)) {
                    AppPrefs.clearLoginState();
                    ApiRequest.startPushService();
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent2);
                    ToastUtils.showToastRes(R.string.text_login_session_timeout);
                    this.finish();
                    if (PaymentState.currentActivity != null) {
                        PaymentState.currentActivity.finish();
                    }
                    return;
                }
            }

            recvInfo = (RecvInfoModel) intent
                    .getSerializableExtra("extra_recv_info");
            if (recvInfo == null) {
                ToastUtils.showToastRes(R.string.text_extra_error);
                finish();
            } else {
                refreshTitle(recvInfo);
                chatType = recvInfo.getType();
                groupType = recvInfo.getgType();
                switch (chatType) {
                    // The input bar is hidden only for a known contact whose canChat() is false; a
                    // peer missing from contacts keeps it visible. The next button is set only for
                    // a fromId above 100, e.g. 101 gets it and 100 does not.
                    case 0:
                        atEnabled = false;
                        UserModel userModel = DatabaseHelper.getInstance()
                                .getCmContactsTable()
                                .queryUser(recvInfo.getFromId());
                        if (userModel != null) {
                            if (userModel.canChat()) {
                                findViewById(R.id.msg_send_container)
                                        .setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.msg_send_container)
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.msg_send_container).setVisibility(
                                    View.VISIBLE);
                        }
                        if (recvInfo.getFromId() > 100) {
                            setNextButton_Image(
                                    R.drawable.icon_single_chat_next_btn_selector,
                                    this);
                        }
                        break;
                    // Group type 0 turns mentions on. Types 1 and 2 hide the input bar. Multi-chat
                    // types 7 to 14 show the bar, with mentions on except for 12 and 14. Type 5
                    // and any other type show the bar without a next button, and the final branch
                    // leaves atEnabled at its previous value.
                    case 1:
                        if (groupType == 0) {
                            atEnabled = true;
                            setNextButton_Image(
                                    R.drawable.icon_multiple_chat_next_btn_selector,
                                    this);
                        } else if (groupType == 1) {
                            atEnabled = false;
                            findViewById(R.id.msg_send_container).setVisibility(
                                    View.GONE);
                            hideNextButton();
                        } else if (groupType == 2) {
                            atEnabled = false;
                            setNextButton_Button(R.string.text_view_trouble_detail,
                                    this);
                            findViewById(R.id.msg_send_container).setVisibility(
                                    View.GONE);
                        } else if (isMultiChatType(groupType)) {
                            if (groupType == 12
                                    || groupType == 14) {
                                atEnabled = false;
                            } else {
                                atEnabled = true;
                            }
                            setNextButton_Image(
                                    R.drawable.icon_multiple_chat_next_btn_selector,
                                    this);
                            findViewById(R.id.msg_send_container).setVisibility(
                                    View.VISIBLE);
                        } else if (groupType == 5) {
                            atEnabled = false;
                            findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                            hideNextButton();
                        } else {
                            findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                            hideNextButton();
                        }
                        break;
                }

                // Read reporting covers chat type 0 and multi-chat groups except 12 and 14. When
                // it is on, every time scrolling comes to rest the visible rows are reported. A
                // listener installed by an earlier intent stays in place when reporting turns off,
                // but reportReadMessages checks the flag first.
                if (chatType == 0
                        || (chatType == 1
                        && isMultiChatType(groupType)
                        && groupType != 12
                        && groupType != 14)) {
                    readReportEnabled = true;
                    chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view,
                                                         int scrollState) {
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                reportReadMessages();
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view,
                                             int firstVisibleItem, int visibleItemCount,
                                             int totalItemCount) {
                        }
                    });
                } else {
                    readReportEnabled = false;
                }

                // The adapter's editable flag follows readReportEnabled.
                chatAdapter.setEditable(readReportEnabled);
                updateBuildOrderEntry();
            }
        } else {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    /**
     * True exactly for group types 7 through 14; for example 10 passes, while 5 and 15 do not.
     */
    private boolean isMultiChatType(int multiType) {
        return multiType == 7
                || multiType == 8
                || multiType == 9
                || multiType == 10
                || multiType == 11
                || multiType == 12
                || multiType == 13
                || multiType == 14;
    }

    /**
     * Shows or hides the add panel's create-order entry. Candidates are chat type 0 with fromId
     * below 1000000, groups 7, 8, 9 and 13, and group 10 when fromType is 1, 2, 3 or 5. For a
     * candidate, the peer's info is requested; a peer with a companyid is saved to contacts and
     * then the current user's info is requested. The entry shows only when both companyids are
     * non-zero. Non-candidates hide it at once, while errors, non-zero codes or unparsable info
     * leave its visibility unchanged.
     */
    private void updateBuildOrderEntry() {
        boolean shouldShow = false;
        if (chatType == 0
                && recvInfo.getFromId() < 1000000) {
            shouldShow = true;
        } else if (chatType == 1) {
            if (groupType == 7
                    || groupType == 8
                    || groupType == 9
                    || groupType == 13) {
                shouldShow = true;
            }

            int fromType = recvInfo.getFromType();
            if (groupType == 10) {
                if (fromType == 1
                        || fromType == 2
                        || fromType == 3
                        || fromType == 5) {
                    shouldShow = true;
                }
            }
        }

        if (shouldShow) {
            ApiRequest.getUserInfo(this, recvInfo.getFromId(), groupType,
                    new ApiClient.ResponseCallback() {
                        @Override
                        public void onSuccess(JSONObject response,
                                              int responseCode, String responseContent, String tag) {
                            if (responseCode == 0) {
                                // The peer record is the "info" value parsed with Gson; a null
                                // result leaves the entry's visibility as it was.
                                String json = response.optString("info");
                                UserModel userModel = new Gson().fromJson(json,
                                        UserModel.class);
                                if (userModel != null) {
                                    if (userModel.getCompanyid() != 0) {
                                        // kept for "create an order", which looks the peer up in contacts
                                        DatabaseHelper.getInstance().getCmContactsTable().save(userModel);
                                        // The second request is made only after the peer has
                                        // passed, so the two checks run one after the other; a
                                        // current user whose companyid is 0 hides the entry.
                                        ApiRequest.getSelfInfo(
                                                ChatMsgViewActivity.this,
                                                new ApiClient.ResponseCallback() {
                                                    @Override
                                                    public void onSuccess(JSONObject response,
                                                                          int responseCode, String responseContent, String tag) {
                                                        if (responseCode == 0) {
                                                            String json = response
                                                                    .optString("info");
                                                            UserModel userModel = new Gson()
                                                                    .fromJson(
                                                                            json,
                                                                            UserModel.class);
                                                            if (userModel != null) {
                                                                if (userModel.getCompanyid() != 0) {
                                                                    buildOrderLayout
                                                                            .setVisibility(View.VISIBLE);
                                                                } else {
                                                                    buildOrderLayout
                                                                            .setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {
                                                    }
                                                }, "");
                                    } else {
                                        buildOrderLayout
                                                .setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, "");
        } else {
            buildOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registered on the root layout in onResume. When the bottom edge drops by more than
     * keyboardThreshold, any fling stops, the add box is unchecked, the list scrolls down and the
     * panel closes with the keyboard kept. Example: with a threshold of 640, a bottom moving from
     * 1800 to 1000 (800 pixels) qualifies. A rise of the same size reaches the second branch,
     * which is empty.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0
                && (oldBottom - bottom) > keyboardThreshold) {// keyboard shown
            chatList.cancelFling();
            addCheckBox.setChecked(false);
            scrollToBottomDelayed(0);
            hideAddPanel(true);
        } else if (oldBottom != 0
                && bottom != 0
                && (bottom - oldBottom) > keyboardThreshold) {// keyboard hide

        }
    }

    /**
     * Does nothing unless the add panel is showing. A showKeyboard request is honoured only while
     * the text box is visible. With the keyboard, the chat container is pinned to a fixed height
     * with weight 0, the panel hides, resize mode is restored, the keyboard is raised, and weight
     * 1 returns after 200 ms. Without it, the panel hides and weight 1 returns at once.
     */
    private void hideAddPanel(boolean showKeyboard) {
        if (!msgInput.isShown()) {
            showKeyboard = false;
        }
        if (addLayout.isShown()) {
            if (showKeyboard) {
                // 设置固定高度以防止键盘弹起时卷曲
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatContainer
                        .getLayoutParams();
                // Example: a panel top of 1500 and a header of 150 pin the container at 1350
                // pixels.
                params.height = addLayout.getTop() - headerHeight;
                params.weight = 0;

                addLayout.setVisibility(View.GONE);
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                ViewUtils.focusAndShowKeyboard(msgInput);
                msgInput.postDelayed(this::resetInputWeight, 200);
            } else {
                addLayout.setVisibility(View.GONE);
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                resetInputWeight();
            }
        }
    }

    /**
     * The member count is shown in the title for multi-chat groups, except where the record's
     * group type is 12.
     */
    private void refreshTitle(RecvInfoModel recvInfo) {
        int g_type = recvInfo.getgType();
        if (recvInfo.getType() == 1
                && isMultiChatType(g_type)
                && g_type != 12) {
            setPrintsTitleWithCount(recvInfo.getName(), recvInfo.getGroupNum());
        } else {
            setPrintsTitle(recvInfo.getName());
        }
    }

    /**
     * The system back key goes through onBackAction, so back first closes the keyboard, then the
     * add panel, and only then leaves.
     */
    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /**
     * Handles every click listener set to this activity in onCreate and the next button set
     * through setNextButton_*. Add-panel entries first uncheck the add box silently and close the
     * panel without the keyboard; a plain setChecked would run onCheckedChanged and call
     * hideAddPanel(true), which raises the keyboard.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_layout) {
            onBackAction();
        } else if (viewId == R.id.next_step_layout) {
            // For chat type 0, settings open with fromId passed twice and 9 as the first number.
            // For groups, the first number depends on the group type, and type 10 uses recvInfo's
            // fromType there. Group types 5, 9 and any type without a case open nothing. Each call
            // ends with 4, and onActivityResult finishes this screen on RESULT_OK for request code
            // 4.
            if (chatType == 0) {
                ActivityNavigator.openGroupChatSettings(this,
                        9,
                        0, 0, recvInfo.getFromId(),
                        recvInfo.getFromId(), null, true,
                        4);
            } else {
                switch (groupType) {
                    case 0:
                        ActivityNavigator.openGroupChatSettings(this,
                                8,
                                recvInfo.getGid(), 0, 0,
                                recvInfo.getGid(), null, true,
                                4);
                        break;
                    case 1:
                        ActivityNavigator.openTroubleDetail((Context) this, recvInfo.getGid());
                        break;
                    case 2:
                        ActivityNavigator.openBookingDetail(this, recvInfo.getGid());
                        break;
                    case 7:
                        ActivityNavigator.openGroupChatSettings(this,
                                2,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, null, true,
                                4);
                        break;
                    case 8:
                        ActivityNavigator.openGroupChatSettings(this,
                                3,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, null, true,
                                4);
                        break;
                    case 10:
                        ActivityNavigator.openGroupChatSettings(this,
                                recvInfo.getFromType(),
                                recvInfo.getGid(), recvInfo.getgType(), 0,
                                recvInfo.getFromId(), null, true,
                                4);
                        break;
                    case 11:
                        ActivityNavigator.openGroupChatSettings(this,
                                4,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, null, true,
                                4);
                        break;
                    case 12:
                        ActivityNavigator.openGroupChatSettings(this,
                                6,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, recvInfo.getName(), true,
                                4);
                        break;
                    case 13:
                        ActivityNavigator.openGroupChatSettings(this,
                                5,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, recvInfo.getName(), true,
                                4);
                        break;
                    case 14:
                        ActivityNavigator.openGroupChatSettings(this,
                                7,
                                recvInfo.getGid(), recvInfo.getgType(), recvInfo.getFromId(),
                                0, recvInfo.getName(), true,
                                4);
                        break;
                }
            }
        } else if (viewId == R.id.left_icon_btn) {
            // Voice to text: the text box returns, the send button or add box shows depending on
            // whether text is present, and handler message 2 focuses the box and forces the
            // keyboard after 50 ms. Text to voice: audio permission is requested first, and the
            // switch itself happens in onRecordAudioPermission.
            if (msgInput.getVisibility() == View.GONE) {
                msgInput.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);
                toggleButton.setImageResource(R.drawable.icon_voice_btn_selector);

                if (msgInput.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    addCheckBox.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    addCheckBox.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessageDelayed(2, 50);
            } else {
                // The add panel closes right away, without the keyboard, before the permission
                // result arrives.
                RxPermissions.getInstance(this).request(new String[]{Manifest.permission.RECORD_AUDIO})
                        .subscribe(this::onRecordAudioPermission);
                setCheckedSilently(false);
                hideAddPanel(false);
            }
        } else if (viewId == R.id.send_btn) {
            sendInputText();
        } else if (viewId == R.id.add_image_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(this::onAlbumPermission);
        } else if (viewId == R.id.add_repair_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            // Builds a minimal function model with the repair label and service type 8, and opens
            // the booking form tied to this conversation.
            FuncModel funcModel = new FuncModel();
            funcModel.setName(getString(R.string.text_msg_repair));
            FuncExtModel ext = new FuncExtModel();
            ext.setSvr_type(8);
            funcModel.setExt(ext);
            ActivityNavigator.openGeneralBookingSubmit(this, funcModel,
                    recvInfo, 0, false, 0);
        } else if (viewId == R.id.add_service_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            Intent intent = new Intent(this, ServiceSubscribeActivity.class);
            intent.putExtra("extra_recv_model", recvInfo);
            startActivity(intent);
        } else if (viewId == R.id.add_build_order_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            UserModel selfInfo = DatabaseHelper.getInstance()
                    .getMessageTable().getCurrentUser();
            // In a group the order is created against the group and its sid. In a single chat the
            // peer is looked up from contacts for its companyid; a peer not in contacts gives 0.
            if (recvInfo.getType() == 1) {
                ActivityNavigator.openOrderCreate(this,
                        1, recvInfo.getType(),
                        recvInfo.getGid(), recvInfo.getgType(),
                        selfInfo.getCompanyid(), recvInfo.getSid(), false, 0);
            } else {
                UserModel peerInfo = DatabaseHelper.getInstance()
                        .getCmContactsTable()
                        .queryUser(recvInfo.getFromId());
                ActivityNavigator.openOrderCreate(this,
                        1, recvInfo.getType(),
                        recvInfo.getFromId(), recvInfo.getgType(),
                        selfInfo.getCompanyid(), peerInfo == null ? 0 : peerInfo.getCompanyid(), false, 0);
            }
        } else if (viewId == R.id.add_recommend_community_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            Intent intent = new Intent(this,
                    RecommendCommunityListActivity.class);
            intent.putExtra("extra_chat_type", chatType);
            intent.putExtra("extra_group_type", groupType);
            // The recommendation target is fromId for chat type 0 and gid otherwise.
            int recvId = 0;
            if (chatType == 0) {
                recvId = recvInfo.getFromId();
            } else {
                recvId = recvInfo.getGid();
            }
            intent.putExtra("extra_peer_uid", recvId);
            startActivity(intent);
        } else if (viewId == R.id.add_take_image_layout) {
            setCheckedSilently(false);
            hideAddPanel(false);
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermission);
        } else if (viewId == R.id.theme_layout) {
            // Tapping the theme banner does nothing while recvInfo has no theme.
            if (recvInfo.getTheme() != null) {
                Intent intent = new Intent(this, ThemeInfoActivity.class);
                intent.putExtra("extra_commiunt_id",
                        recvInfo.getGid());
                intent.putExtra("extra_theme_id",
                        recvInfo.getTheme().getId());
                startActivity(intent);
            }
        } else if (viewId == R.id.no_theme_layout) {
            Intent intent = new Intent(this, ThemeAllActivity.class);
            intent.putExtra("extra_commiunt_id",
                    recvInfo.getGid());
            startActivity(intent);
        } else if (viewId == R.id.at_you_tv) {
            locateAtMessage();
        } else {
            // do nothing
        }
    }

    /**
     * Scrolls to the row whose seq equals atSeq, deletes that mention from the index table, stores
     * the seq on the contact record and refreshes the badge. When no loaded row matches, it sets
     * atLocatePending and pulls an older page. The 4097 handler calls back here after a manual
     * pull, repeating until a match is found or a pull yields no visible messages, which leaves
     * the flag set.
     */
    private void locateAtMessage() {
        boolean matched = false;
        if (messages != null) {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                MessageModel message = messages.get(i);
                if (message != null) {
                    long messageSeq = message.getSeq();
                    if (message.getSeq() == atSeq) {// 找到@自己的消息
                        matched = true;
                        atLocatePending = false;
                        chatList.setSelection(i);
                        DatabaseHelper.getInstance().getRecvIndexTable()
                                .deleteAtMessage(messageSeq, message.getGtype(),
                                        message.getGuid());
                        DatabaseHelper.getInstance().getContactsInfoTable()
                                .updateAtSeq(recvInfo, messageSeq);
                        refreshAtCount();
                        break;
                    }
                }
            }
        }

        if (!matched) {
            atLocatePending = true;
            onRefresh();
        } else {
            atLocatePending = false;
        }
    }

    /**
     * RxPermissions result for camera and storage. On grant, the capture's file path is stored for
     * request code 4661; on denial, a permission dialog is shown.
     */
    void onCameraPermission(Boolean result) {
        if (result) {
            cameraPath = ImageUtils.captureImage(this);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * On grant, the image selector opens; onActivityResult reads its "select_result" path list
     * under request code 4660. On denial, the same permission dialog as for the camera is shown.
     */
    void onAlbumPermission(Boolean result) {
        if (result) {
            ImageUtils.openImageSelector(this, 1, 0);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * On grant, the recorder is tested, the text box is swapped for the record button, the toggle
     * shows the keyboard icon, the keyboard is hidden, and the add box replaces the send button.
     */
    void onRecordAudioPermission(Boolean result) {
        if (result) {
            voiceButton.testRecorder();
            msgInput.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            toggleButton.setImageResource(R.drawable.icon_keyboard_btn_selector);
            inputMethodManager.hideSoftInputFromWindow(msgInput.getWindowToken(), 0);// 隐藏键盘
            sendButton.setVisibility(View.GONE);
            addCheckBox.setVisibility(View.VISIBLE);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_record_audio_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * Passes the seq parsed from content (0 if absent) as the first bound and 0 as the second; the
     * reply arrives in onSuccess under the tag get_unread_msg_count.
     */
    void fetchReadCount(String content) {
        ApiRequest.getReadCount(this, chatType, recvInfo.getFromId(), groupType, recvInfo.getGid(),
                JsonUtils.getLongFromJsonString(content, "seq", 0L), 0L, this, "get_unread_msg_count");
    }

    /**
     * Blank or whitespace-only text only shows a toast and keeps what is in the box. Any other
     * text is sent as msgType 0, surrounding spaces included, and the box is cleared.
     */
    private void sendInputText() {
        String content = msgInput.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToastRes(R.string.text_msg_send_empty);
        } else {
            sendMessage(content, null, 0, 0);
            msgInput.setText("");
        }
    }

    void sendImage(String path) {
        sendMessage(null, path, 1, 0);
    }

    /**
     * Runs on the io scheduler inside sendImages, one call per path.
     */
    String compressImage(String path) {
        return ImageUtils.compressImage(path, true, this);
    }

    /**
     * Builds the outgoing message from recvInfo's type, fromId, group type and gid, with -1 as the
     * last argument, sets the duration (seconds for voice, 0 otherwise), and hands it to
     * ActivityNavigator.sendMessage.
     */
    private void sendMessage(String content, String path, int msgType,
                             int fileTime) {
        MessageModel message = ApiRequest.createMessage(recvInfo.getType(),
                msgType, recvInfo.getFromId(), recvInfo.getgType(),
                recvInfo.getGid(), content, path, -1);
        message.setFileTime(fileTime);
        ActivityNavigator.sendMessage(this, message);
    }

    /**
     * Each path is compressed off the main thread, and each result is sent as its own msgType 1
     * message on the main thread, in the given order. A null or empty list sends nothing.
     */
    private void sendImages(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            Observable.from(paths).map(this::compressImage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::sendImage);
        }
    }

    /**
     * Handles a tap in the operation sheet; position indexes the same operations list the adapter
     * was built from. Copy puts the text on the clipboard, and forward opens the contact chooser
     * under request code 3, which then uses selectedMessage. Withdraw shows a waiting dialog and
     * calls the server with tag withdraw_msg; onSuccess or onError closes that dialog. Collect
     * posts the message against the group's current theme.
     */
    final void onMenuItemClick(List<MessageOperationModel> operations, MessageModel messageModel, com.orhanobut.dialogplus.DialogPlus dialog, Object listView, View view, int position) {
        try {
            actionDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int operation = operations.get(position).getOperation();
        switch (operation) {
            case 2: {// 转发
                Intent intent = new Intent(ChatMsgViewActivity.this, ChooseContactActivity.class);
                startActivityForResult(intent, 3);
            }
            break;
            case 1: {// 复制
                String text = messageModel.getMsg();
                if (text != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("", text));
                }
            }
            break;
            case 3: {// 撤回
                showDialog(R.string.text_dialog_waiting, false);
                // A group message is withdrawn by its guid, and a chat type 0 message by its
                // sender id.
                int uid;
                if (chatType == 1) {
                    uid = messageModel.getGuid();
                } else {
                    uid = messageModel.getFrom();
                }
                ApiRequest.withdrawMessage(this, messageModel.getType(),
                        messageModel.getGtype(), uid, messageModel.getSeq(), ChatMsgViewActivity.this, "withdraw_msg");
            }
            break;
            case 4: {// 收藏
                // Reply codes: 0 shows success and refetches recvInfo, -1 means the message was
                // already collected, and any other code shows the server text when there is any.
                ApiRequest.collectMessage(ChatMsgViewActivity.this, recvInfo
                                .getGid(), recvInfo.getTheme().getId(),
                        messageModel, new ApiClient.ResponseCallback() {

                            @Override
                            public void onSuccess(JSONObject response,
                                                  int responseCode, String responseContent, String tag) {
                                if (responseCode == 0) {
                                    ToastUtils.showToastRes(R.string.text_collect_success);
                                    ApiRequest.requestRecvInfo(recvInfo, ChatMsgViewActivity.this);
                                } else if (responseCode == -1) {
                                    ToastUtils.showToastRes(R.string.text_collect_already);
                                } else {
                                    if (!TextUtils.isEmpty(responseContent)) {
                                        ToastUtils.showToast(responseContent);
                                    }
                                }

                            }

                            @Override
                            public void onError() {
                                // do nothing
                            }
                        }, "");
            }
            break;
            default:
                //unknown operation.
        }
    }

    private void onInsertUser(UserModel userModel, boolean shouldAt) {
        if (userModel != null) {
            int userId = userModel.getUid();
            if (userId == 0
                    || userId == 1
                    || userId == 2
                    || userId == 3
                    || userId == 4
                    || userId == 5) {
                return;
            }

            String name = userModel.getName();
            if (name != null) {
                StringBuilder builder = new StringBuilder();
                if (shouldAt) {
                    builder.append("@");
                }

                builder.append(name).append(PaymentState.controlChar);
                String insertString = builder.toString();
                int selectionStart = msgInput.getSelectionStart();
                Editable editText = msgInput.getText();
                msgInput.removeTextChangedListener(this);
                editText.insert(selectionStart, insertString);
                msgInput.addTextChangedListener(this);

                handler.sendEmptyMessageDelayed(2, 50);
            }
        }
    }

    /**
     * Detaches the listener around setChecked so onCheckedChanged, which would open or close the
     * panel and the keyboard, does not fire.
     */
    private void setCheckedSilently(boolean checked) {
        addCheckBox.setOnCheckedChangeListener(null);
        addCheckBox.setChecked(checked);
        addCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Selects the last row of the adapter's count; on an empty list this passes -1.
     */
    final void scrollToBottom() {
        chatList.setSelection(chatList.getCount() - 1);
    }

    /**
     * Completion and error callbacks for AudioPlayer restore the static icon on the bubble that
     * playVoice stored; the error callbacks return false, which for MediaPlayer.OnErrorListener
     * means the error was not handled.
     */
    void onSendVoiceComplete(MediaPlayer player) {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
        }
    }

    void onRecvVoiceComplete(MediaPlayer player) {
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
    }

    final boolean onSendVoiceError(MediaPlayer player, int what, int extra) {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
        }
        return false;
    }

    boolean onRecvVoiceError(MediaPlayer player, int what, int extra) {
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
        return false;
    }

    /**
     * Clears any running bubble animation first. A tap on the bubble already playing stops and
     * releases the player. Otherwise the URL is UrlConfig.qiniuVoiceUrl plus msg, or the local
     * path when msg is null and a path exists. sendType 0 or 1 picks which bubble starts its frame
     * animation while AudioPlayer plays; any other send type plays nothing.
     */
    private void playVoice(MessageModel messageModel, View view, int position) {
        if (messageModel != null) {
            stopVoice();
            if (playingPosition == position && AudioPlayer.isPlaying()) {
                AudioPlayer.stopIfPlaying();
                AudioPlayer.release();
            } else {
                String msg = messageModel.getMsg();
                String path = messageModel.getPath();
                String voicePath = UrlConfig.qiniuVoiceUrl + msg;
                if (msg == null && !TextUtils.isEmpty(path)) {
                    voicePath = path;
                }
                int sendType = messageModel.getSendType();
                switch (sendType) {
                    case 0:
                        sendVoiceView = view.findViewById(R.id.recorder_anim);
                        sendVoiceView.setBackgroundResource(R.drawable.play_send_voice_anim);
                        AnimationDrawable drawable = (AnimationDrawable) sendVoiceView.getBackground();
                        drawable.start();
                        AudioPlayer.play(voicePath, this::onSendVoiceComplete,
                                this::onSendVoiceError);
                        break;
                    case 1:
                        recvVoiceView = view.findViewById(R.id.recorder_anim);
                        recvVoiceView.setBackgroundResource(R.drawable.play_recv_voice_anim);
                        AnimationDrawable drawable2 = (AnimationDrawable) recvVoiceView.getBackground();
                        drawable2.start();
                        AudioPlayer.play(voicePath, this::onRecvVoiceComplete, this::onRecvVoiceError);
                        break;
                }

            }
            // Recorded even when the tap stopped playback, so a third tap on the same bubble plays
            // again, because AudioPlayer is no longer playing.
            playingPosition = position;
        }
    }

    private void stopVoice() {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
            sendVoiceView = null;
        }
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
            recvVoiceView = null;
        }
    }

    /**
     * The position indexes messages directly: msgType 1 opens the image viewer, 5 plays or stops
     * voice, and other types ignore the tap.
     */
    @Override
    public void onItemClick(View view, int position) {
        MessageModel messageModel = messages.get(position);
        switch (messageModel.getMsgtype()) {
            case 1:// 图片
                showImagePreview(position);
                break;
            case 5:// 声音
                playVoice(messageModel, view, position);
                break;
            default:
                break;
        }
    }

    /**
     * Collects every image message in list order as a viewer entry, skipping those with neither
     * msg nor path. A non-empty msg gives UrlConfig.qiniuPicUrl plus msg; otherwise the local path
     * is used. On-screen rows also record the thumbnail's screen rectangle. The index passed is
     * among images, not all messages; e.g. tapping the third kept image passes 2.
     */
    private void showImagePreview(int position) {
        ArrayList<ImageParamObject> paramObjects = new ArrayList<ImageParamObject>();
        int firstVisiblePosition = chatList.getFirstVisiblePosition();
        int lastVisiblePosition = chatList.getLastVisiblePosition();
        for (int i = 0; i < messages.size(); i++) {
            MessageModel messageModel = messages.get(i);
            if (messageModel.getMsgtype() == 1) {
                ImageParamObject imageParamObject = new ImageParamObject();
                String url = messageModel.getPath();
                if (TextUtils.isEmpty(messageModel.getMsg())) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    url = messageModel.getPath();
                } else {
                    url = UrlConfig.qiniuPicUrl
                            + messageModel.getMsg();
                }
                imageParamObject.setUrl(url);
                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                    // The child index is offset by one from the data index relative to the first
                    // visible position; e.g. data index 12 with first visible 10 reads child 3.
                    int childIndex = i - firstVisiblePosition + 1;
                    View childView = chatList.getChildAt(childIndex);
                    if (childView != null) {
                        ImageView image = (ImageView) childView.findViewById(R.id.msg_img_msg_iv);
                        int[] location = new int[2];
                        image.getLocationOnScreen(location);
                        imageParamObject.setLeft(location[0]);
                        imageParamObject.setTop(location[1]);
                        imageParamObject.setWidth(image.getWidth());
                        imageParamObject.setHeight(image.getHeight());
                    }
                }

                if (i == position) {
                    imageParamObject.setSelected(true);
                } else {
                    imageParamObject.setSelected(false);
                }
                paramObjects.add(imageParamObject);
            }
        }
        int totalCount = paramObjects.size();
        int selectedIndex = 0;
        for (int i = 0; i < totalCount; i++) {
            ImageParamObject imageParamObject = paramObjects.get(i);
            if (imageParamObject.isSelected()) {
                selectedIndex = i;
            }
        }
        ActivityNavigator.openImageViewer(this, getResources().getString(R.string.text_view_image), paramObjects, selectedIndex, true);
    }

    /**
     * Long-pressing a user adds a mention with '@' only where atEnabled is set.
     */
    @Override
    public void onUserLongPress(UserModel userModel) {
        if (atEnabled) {
            onInsertUser(userModel, true);
        }
    }

    /**
     * Hides the keyboard and opens the operation sheet on a deep copy, so selectedMessage is a
     * separate object from the displayed row. If copying throws, the error is printed and no sheet
     * opens.
     */
    @Override
    public void onMessage(MessageModel messageModel) {
        if (null != messageModel) {
            inputMethodManager.hideSoftInputFromWindow(msgInput.getWindowToken(), 0);// 隐藏键盘
            try {
                MessageModel tempMessage = (MessageModel) messageModel.deepCopy();
                showMessageMenu(tempMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageStatus(MessageModel messageModel, int statusCode) {
        // do nothing
    }

    /**
     * Reply to requestRecvInfo. It replaces recvInfo and retitles the screen, and in multi-chat
     * groups disables input unless is_member is 1. Theme banners show only for group type 14: a
     * theme with a non-zero id fills in title, count and speaker info, otherwise the no-theme
     * banner shows. The list scrolls down only when both banners were hidden before. Other groups
     * hide both banners and the shadow line. Chat type 0 skips all of this, and the order entry is
     * re-evaluated last.
     */
    @Override
    public void onInfoReceived(RecvInfoModel recvInfoModel) {
        if (recvInfoModel != null) {
            this.recvInfo = recvInfoModel;
            refreshTitle(recvInfo);
            if (chatType != 0) {
                if (chatType == 1) {
                    if (isMultiChatType(recvInfo.getgType())) {
                        int isMember = recvInfo.getIs_member();
                        setInputEnabled(isMember == 1);
                    }

                    ThemeAllModel themeAllModel = recvInfo.getTheme();
                    if (recvInfo.getgType() == 14) {
                        if (themeAllModel != null
                                && themeAllModel.getId() != 0) {
                            themeTitleTv
                                    .setText(getString(R.string.text_msg_theme,
                                            themeAllModel.getName()));
                            themeNumTv
                                    .setText(getString(
                                            R.string.text_msg_item_count,
                                            themeAllModel.getEssence_num()));
                            themeSpeakerTv.setText(recvInfo
                                    .getPresent_theme_info());
                            if (noThemeLayout.getVisibility() == View.GONE
                                    && themeLayout.getVisibility() == View.GONE) {
                                themeLayout.setVisibility(View.VISIBLE);
                                noThemeLayout.setVisibility(View.GONE);
                                shadowLine.setVisibility(View.VISIBLE);

                                scrollToBottomDelayed(0);
                            } else {
                                themeLayout.setVisibility(View.VISIBLE);
                                noThemeLayout.setVisibility(View.GONE);
                                shadowLine.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (noThemeLayout.getVisibility() == View.GONE
                                    && themeLayout.getVisibility() == View.GONE) {
                                themeLayout.setVisibility(View.GONE);
                                noThemeLayout.setVisibility(View.VISIBLE);
                                shadowLine.setVisibility(View.VISIBLE);

                                scrollToBottomDelayed(0);
                            } else {
                                themeLayout.setVisibility(View.GONE);
                                noThemeLayout.setVisibility(View.VISIBLE);
                                shadowLine.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        themeLayout.setVisibility(View.GONE);
                        noThemeLayout.setVisibility(View.GONE);
                        shadowLine.setVisibility(View.GONE);
                    }
                }
            }
            updateBuildOrderEntry();
        }
    }

    /**
     * Finds the first positive seq from the top of the list (0 when there is none, e.g. an empty
     * list or only rows without a seq) and passes it after 0L to pullMessages. Groups are
     * addressed by gid and chat type 0 by fromId. The tag pull_msg_manually comes back as pid in
     * the 4097 handler.
     */
    @Override
    public void onRefresh() {
        long lastSeq = 0;
        if (messages != null) {
            int size = messages.size();
            for (int i = 0; i < size; i++) {
                lastSeq = messages.get(i).getSeq();
                if (lastSeq > 0) {
                    break;
                }
            }
        }
        int fromId = recvInfo.getFromId();
        int type = recvInfo.getType();
        int receiveId = fromId;
        if (type == 1) {
            receiveId = recvInfo.getGid();
        }
        ApiRequest.pullMessages(type, receiveId, recvInfo.getgType(),
                0L, lastSeq, "pull_msg_manually");
    }

    @Override
    public void onLoadMore() {
        // do nothing
    }

    /**
     * Opens the sender's setup screen with 1 as the second argument for group types 7, 8, 9 and
     * 13, or for 10 when recvInfo's fromType is non-zero, and 0 otherwise. The group type comes
     * from the message, while fromType comes from the conversation.
     */
    @Override
    public void onMessageAction(MessageModel messageModel) {
        int uid = messageModel.getFrom();
        int g_type = messageModel.getGtype();
        int userType = recvInfo.getFromType();
        if (g_type == 7
                || g_type == 8
                || g_type == 9
                || g_type == 13
                || (g_type == 10 && userType != 0)) {
            ActivityNavigator.openStewardSetupDefault(this, uid,
                    1, false, 0);
        } else {
            ActivityNavigator.openStewardSetupDefault(this, uid,
                    0, false, 0);
        }

    }

    /**
     * Only RESULT_OK is handled. Request 1 is the mention chooser started from onTextChanged, 3
     * the forward chooser from the sheet, 2 returns a video path sent as msgType 6, and 4 finishes
     * this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // @某人
                    if (data != null) {
                        UserModel userModel = (UserModel) data
                                .getSerializableExtra(ChooseActivity.returnExtraKey);
                        // shouldAt is false because the '@' the user typed is already in the text.
                        onInsertUser(userModel, false);
                    }
                    break;
                case 4661: // 调用相机
                    // The camera result is taken from cameraPath, not from data; an empty path
                    // shows a toast instead.
                    if (TextUtils.isEmpty(cameraPath)) {
                        ToastUtils.showToastRes(R.string.text_check_camera);
                    } else {
                        List<String> paths = new ArrayList<>();
                        paths.add(cameraPath);
                        sendImages(paths);
                    }
                    break;
                case 4660: // 调用相册
                    if (data != null) {
                        sendImages(data
                                .getStringArrayListExtra("select_result"));
                    }
                    break;
                case 2: // 小视频录制
                    if (data != null) {
                        String videoPath = data
                                .getStringExtra("return_extra_video_path");
                        sendMessage(null, videoPath,
                                6, 0);
                    }
                    break;
                case 3:
                    // Builds a forward copy of selectedMessage for the chosen target, registers it
                    // through MessageManager.setPendingMessage, sends it, and clears the
                    // selection. With no result data or no selection, nothing is sent.
                    if (data != null && selectedMessage != null) {
                        int sendId = data
                                .getIntExtra("return_extra_talk_id", 0);
                        int sendType = data
                                .getIntExtra("return_extra_talk_type", 0);
                        int sendGroupType = data
                                .getIntExtra("return_extra_g_type", 0);
                        int sendGroupId = data
                                .getIntExtra("return_extra_g_id", 0);
                        MessageModel forwardMessage = ApiRequest
                                .createForwardMessage(selectedMessage, sendId,
                                        sendType, sendGroupType, sendGroupId);
                        MessageManager.setPendingMessage(forwardMessage);
                        ActivityNavigator.sendMessage(this, forwardMessage);
                        selectedMessage = null;
                    }
                    break;
                case 4:
                    finish();
                    break;
                default:
                    // no implement.
            }
        }
    }

    @Override
    public void onStopped() {
        // do nothing
    }

    /**
     * Resend entry point. Without a network, only a toast shows. Otherwise msgTypes 0, 1, 5 and 6
     * get a confirm dialog, created on first use and reused afterwards, whose confirm resends this
     * row.
     */
    @Override
    public void onItemSelected(int position) {
        boolean canResend = false;
        if (!SystemInfoUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(R.string.text_check_network);
        } else {
            MessageModel message = messages.get(position);
            if (message != null) {
                int type = message.getMsgtype();
                if (type == 0
                        || type == 1
                        || type == 5
                        || type == 6) {
                    canResend = true;
                }
            }

            if (canResend) {
                if (resendDialog == null) {
                    resendDialog = ConfirmDialog.create((Context) this);
                }
                resendDialog.setTitle(R.string.text_msg_resend_title)
                        .setOnConfirmListener(view -> resendMessage(message, view))
                        .show();
            }
        }
    }

    /**
     * Sets send state 2 on the message and pushes it through the same send path; this is the
     * object taken from messages, so the row shows the new state on its next redraw.
     */
    void resendMessage(MessageModel messageModel, View view) {
        try {
            resendDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        messageModel.setSendState(2);
        ActivityNavigator.sendMessage(this, messageModel);
    }

    /**
     * Flag 4097 carries a pulled batch in responseContent. The batch is filtered and sorted by
     * timestamp. Each message is marked own (sendType 0, unread count -1) or received (1), gets
     * u_g_id as guid for type 1, and is set read and sent. Its timestamp is passed through
     * truncateDigits with 13, then it is saved and merged into messages by seq. Flag 4099, with
     * code 0 or 1 and reporting on, fetches read counts 300 ms later.
     */
    @Override
    public void onFailure(int checkFlag, int responseCode, String responseContent) {
        switch (checkFlag) {
            case 4097: {
                try {
                    JSONObject result = new JSONObject(responseContent);
                    JSONObject extra = JsonUtils.getJsonObjectFromString(
                            responseContent, "head", (JSONObject) null);
                    String pid = null;
                    if (extra != null) {
                        try {
                            pid = extra.getString("pid");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    int uGid = JsonUtils.getIntFromJsonString(responseContent,
                            "u_g_id", 0);
                    int type = JsonUtils.getIntFromJsonString(responseContent,
                            "type", 0);

                    String listString = result.getString("msg");
                    Gson gson = new Gson();
                    List<MessageModel> messageList = gson.fromJson(
                            listString, new TypeToken<List<MessageModel>>() {
                            }.getType());
                    messageList = MessageUtils
                            .filterVisible(messageList);
                    if (messageList == null || messageList.size() == 0) {
                        // An empty or fully filtered batch only stops the refresh indicator;
                        // atLocatePending keeps its value, which ends a mention search.
                        stopListLoading();
                        break;
                    } else {
                        Collections.sort(messageList,
                                MessageModel.orderByTimeStamp);
                        int messageSize = messageList.size();
                        for (MessageModel messageModel : messageList) {
                            int sendType = 1;
                            if (messageModel.getFrom() == AppPrefs.getUid()) {
                                sendType = 0;
                                messageModel.setUnReadCount(-1);
                            }

                            messageModel.setSendType(sendType);
                            if (type == 1) {
                                messageModel.setGuid(uGid);
                            }
                            messageModel.setIsRead(1);
                            messageModel.setSendState(1);
                            messageModel.setTimestamp(TimeUtils
                                    .truncateDigits(
                                            messageModel.getTimestamp(), 13));
                            DatabaseHelper.getInstance().getUserInfoTable()
                                    .saveMessage(messageModel);

                            // A row with the same seq is replaced in place, otherwise the message
                            // is appended; the whole list is sorted afterwards, so the order of
                            // appends does not matter. The cost grows with list size times batch
                            // size.
                            int dataSize = messages.size();
                            boolean isExist = false;
                            for (int i = 0; i < dataSize; i++) {
                                if (messages.get(i).getSeq() == messageModel
                                        .getSeq()) {
                                    isExist = true;
                                    messages.remove(i);
                                    messages.add(i, messageModel);
                                    break;
                                }
                            }

                            if (!isExist) {
                                messages.add(messageModel);
                            }
                        }

                        Collections.sort(messages,
                                MessageModel.orderByTimeStamp);
                        // Normal transcript mode scrolls to the end on data changes only when the
                        // last row is already visible. Moving the selection down by the batch size
                        // keeps the earlier rows in view; e.g. first visible 3 with a batch of 20
                        // selects 23.
                        int firstVisiblePosition = chatList
                                .getFirstVisiblePosition();
                        chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                        chatAdapter.setMessages(messages);
                        int targetPosition = firstVisiblePosition
                                + messageSize;
                        chatList.setSelection(targetPosition);
                        // A manual pull continues a pending mention search. Any other pull scrolls
                        // to the end after 150 ms and refreshes the mention badge.
                        if ("pull_msg_manually".equals(pid)) {
                            if (atLocatePending) {
                                locateAtMessage();
                            }
                        } else {
                            scrollToBottomDelayed(150);
                            refreshAtCount();
                        }

                        saveRecvInfo();
                        if (readReportEnabled) {
                            List<Long> seqs = new ArrayList<Long>();
                            for (MessageModel message : messageList) {
                                seqs.add(message.getSeq());
                            }
                            // seqs follows messageList's timestamp order, and the call passes its
                            // first entry and then its last, like reportReadMessages. Rows are marked read locally only
                            // after the server answers with code 0.
                            ApiRequest.reportRead(ChatMsgViewActivity.this, chatType,
                                    recvInfo.getFromId(), groupType,
                                    recvInfo.getGid(), seqs.get(0), seqs.get(messageList.size() - 1),
                                    new ApiClient.ResponseCallback() {
                                        @Override
                                        public void onSuccess(JSONObject response, int responseCode,
                                                              String responseContent, String tag) {
                                            if (responseCode == 0) {
                                                for (long seq : seqs) {
                                                    DatabaseHelper.getInstance().getUserInfoTable()
                                                            .markMessageRead(seq);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError() {
                                        }
                                    }, "report_read_msg");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, so the refresh indicator stops whether or
                // not the batch parsed.
                stopListLoading();
            }
            break;
            case 4099: {
                if ((responseCode == 0 || responseCode == 1)
                        && readReportEnabled) {
                    handler.postDelayed(() -> fetchReadCount(responseContent), 300);
                }
            }
            break;
            default:
                // no default operation
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            String content = msgInput.getText().toString();
            int length = content.length();
            if (length == 0) {
                return super.dispatchKeyEvent(event);
            }

            int cursorIndex = msgInput.getSelectionStart();
            if (cursorIndex == 0) {
                return super.dispatchKeyEvent(event);
            }

            // 删除@联系人时整体删除
            String predecessor = content.substring(cursorIndex - 1, cursorIndex);
            if (PaymentState.controlChar.equals(predecessor)) {
                String prefix = content.substring(0, cursorIndex);
                int atPosition = prefix.lastIndexOf("@");
                if (atPosition != -1) {
                    msgInput.getText().delete(atPosition, cursorIndex);
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Touch handler for the message list: it unchecks the add box silently, then closes the
     * keyboard if it is shown, otherwise the add panel. It returns false so scrolling and item
     * taps still work.
     */
    boolean onInputTouch(View v, MotionEvent event) {
        if (addCheckBox.isChecked()) {
            setCheckedSilently(false);
        }
        if (ViewUtils.isKeyboardShown(ChatMsgViewActivity.this)) {
            ViewUtils.hideKeyboard(msgInput);
        } else {
            if (addLayout.isShown()) {
                hideAddPanel(false);
            }
        }
        return false;
    }

    /**
     * The IME send action sends the text; both branches return false, so the action is never
     * reported as consumed.
     */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendInputText();
            return false;
        } else {
            return false;
        }
    }

    /**
     * Called with is_member for multi-chat groups. Disabling hides the keyboard and panel, clears
     * the text, shows a centred not-member hint, hides the voice button, disables the toggle and
     * add box, and hides the next button. The watcher is removed first, so clearing the text does
     * not toggle the send button. Enabling restores the controls and removes the watcher before
     * adding it again, because addTextChangedListener accepts the same watcher twice.
     */
    private void setInputEnabled(boolean enabled) {
        if (enabled) {
            toggleButton.setEnabled(true);
            addCheckBox.setEnabled(true);

            msgInput.setEnabled(true);
            msgInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            msgInput.removeTextChangedListener(this);
            msgInput.addTextChangedListener(this);
            msgInput.setHint("");

            if (isMultiChatType(groupType)) {
                setNextButton_Image(
                        R.drawable.icon_multiple_chat_next_btn_selector, this);
            }
        } else {
            ViewUtils.hideKeyboard(msgInput);// 隐藏键盘
            if (addLayout.isShown()) {
                hideAddPanel(false);
            }
            msgInput.setVisibility(View.VISIBLE);
            msgInput.setEnabled(false);
            msgInput.removeTextChangedListener(this);
            msgInput.setText("");
            msgInput.setHint(R.string.text_msg_you_are_not_member);
            msgInput.setGravity(Gravity.CENTER);

            voiceButton.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.icon_voice_btn_selector);
            toggleButton.setEnabled(false);

            addCheckBox.setEnabled(false);
            setCheckedSilently(false);
            hideAddPanel(false);

            if (isMultiChatType(groupType)) {
                hideNextButton();
            }
        }
    }

    private void saveRecvInfo() {
        if (recvInfo != null) {
            DatabaseHelper.getInstance().getContactsInfoTable().saveRecvInfo(
                    recvInfo);
        }
    }

    /**
     * Reads pending mention rows for this group from the database. The first row's seq becomes
     * atSeq, the badge shows when any rows exist, and the count (0 when none) is written to the
     * contact record. An empty result leaves atSeq at its previous value.
     */
    private void refreshAtCount() {
        List<AtMsgModel> atList = DatabaseHelper.getInstance()
                .getRecvIndexTable().queryAtMessages(recvInfo.getgType(),
                        recvInfo.getGid());
        int atCount = 0;
        if (atList != null && atList.size() > 0) {
            AtMsgModel first = atList.get(0);
            atSeq = first.getSeq();
            atCount = atList.size();
            atYouTv.setVisibility(View.VISIBLE);
        } else {
            atYouTv.setVisibility(View.GONE);
        }
        DatabaseHelper.getInstance().getContactsInfoTable()
                .updateAtCount(recvInfo, atCount);
    }

    /**
     * Rebuilds messages from the database: chat type 0 with fromId 2 uses the flagged query with 3
     * as its extra argument, and everything else uses the plain query. Every row's unread count is
     * set to -1 before the list goes to handler message 1, which reverses and shows it.
     */
    private void loadLocalMessages() {
        if (messages != null) {
            messages.clear();
        }
        int fromId = recvInfo.getFromId();
        if (chatType == 0 && fromId == 2) {
            messages = DatabaseHelper.getInstance().getUserInfoTable()
                    .queryMessagesWithFlag(fromId, recvInfo.getType(), recvInfo.getgType(),
                            recvInfo.getGid(), 0, 3);
        } else {
            messages = DatabaseHelper.getInstance().getUserInfoTable()
                    .queryMessages(fromId, recvInfo.getType(), recvInfo.getgType(),
                            recvInfo.getGid(), 0);
        }
        for (MessageModel message : messages) {
            message.setUnReadCount(-1);
        }
        handler.obtainMessage(1, messages).sendToTarget();
    }

    // 上报可见区域内收到的消息为已读, 并查询自己发出消息的已读数量
    private void reportReadMessages() {
        // Visible rows are split into received seqs (sendType 1) and own seqs that have a server
        // seq (sendType 0, seq above 0). Received rows are reported read from the first to the
        // last collected seq, and are marked read locally once the server answers 0. Own rows get
        // a read-count query that arrives in onSuccess. The scan stops before lastVisiblePosition,
        // capped at the list size; e.g. visible 5 to 9 scans indexes 5 to 8.
        if (readReportEnabled) {
            int firstVisiblePosition = chatList.getFirstVisiblePosition();
            int lastVisiblePosition = chatList.getLastVisiblePosition();
            List<Long> recvSeqs = new ArrayList<Long>();
            List<Long> sendSeqs = new ArrayList<Long>();
            int end = lastVisiblePosition > messages.size() ? messages.size() : lastVisiblePosition;
            for (int i = firstVisiblePosition; i < end; i++) {
                MessageModel message = messages.get(i);
                if (message.getSendType() == 1) {
                    recvSeqs.add(message.getSeq());
                }
                if (message.getSeq() > 0 && message.getSendType() == 0) {
                    sendSeqs.add(message.getSeq());
                }
            }
            if (recvSeqs.size() > 0) {
                ApiRequest.reportRead(this, chatType, recvInfo.getFromId(), groupType,
                        recvInfo.getGid(), recvSeqs.get(0), recvSeqs.get(recvSeqs.size() - 1),
                        new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(JSONObject response, int responseCode,
                                                  String responseContent, String tag) {
                                if (responseCode == 0) {
                                    for (long seq : recvSeqs) {
                                        DatabaseHelper.getInstance().getUserInfoTable()
                                                .markMessageRead(seq);
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        }, "report_read_msg");
            }
            if (sendSeqs.size() > 0) {
                ApiRequest.getReadCount(this, chatType, recvInfo.getFromId(), groupType,
                        recvInfo.getGid(), sendSeqs.get(0), sendSeqs.get(sendSeqs.size() - 1),
                        this, "get_unread_msg_count");
            }
        }
    }

    /**
     * Error callback for requests that pass this activity as their callback; it only closes the
     * waiting dialog.
     */
    @Override
    public void onError() {
        closeDialog();
    }

    /**
     * Event 4 carries read counts and applies only to this conversation: for chat type 0 the
     * fromId must match, for groups both group type and id must match, and each listed seq updates
     * matching rows. Events 5, 6 and 7 refetch recvInfo. Event 13 carries one message that goes to
     * handler message 4 when its type and target match.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        switch (event.getType()) {
            case 4:
                int eventChatType = event.getChatType();
                if (eventChatType == chatType) {
                    boolean readReport = false;
                    switch (event.getChatType()) {
                        case 0:
                            if (event.getFromId() == recvInfo.getFromId()) {
                                readReport = true;
                            }
                            break;
                        case 1:
                            if (event.getGroupType() == groupType
                                    && event.getGroupId() == recvInfo
                                    .getGid()) {
                                readReport = true;
                            }
                            break;
                    }

                    if (readReport) {
                        List<UnreadModel> unreadMessages = event
                                .getUnreadList();
                        if (unreadMessages != null
                                && unreadMessages.size() != 0) {
                            for (UnreadModel unreadModel : unreadMessages) {
                                for (MessageModel messageModel : messages) {
                                    if (unreadModel.getSeq() == messageModel
                                            .getSeq()) {
                                        messageModel.setUnReadCount(unreadModel
                                                .getNumber());
                                    }
                                }
                            }
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 5:
            case 6:
            case 7:
                ApiRequest.requestRecvInfo(recvInfo, this);
                break;
            case 13:
                MessageModel messageModel = event.getMessage();
                if (null != messageModel) {
                    int type = messageModel.getType();
                    if (type != chatType) {
                        break;
                    }
                    boolean matched = false;
                    // For chat type 0, a message matches when its to field equals the peer's
                    // fromId; for groups, when its group type and guid match.
                    int to = messageModel.getTo();
                    int gType = messageModel.getGtype();
                    int gId = messageModel.getGuid();
                    switch (type) {
                        case 0:
                            if (to == recvInfo.getFromId()) {
                                matched = true;
                            }
                            break;
                        case 1:
                            if (gType == groupType && gId == recvInfo.getGid()) {
                                matched = true;
                            }
                            break;
                    }

                    if (matched) {
                        handler.obtainMessage(4, messageModel)
                                .sendToTarget();
                    }
                }
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * 停止列表的刷新动作
     */
    public void stopListLoading() {
        chatList.stopRefresh();
    }

    /**
     * Back in three steps: the keyboard closes first, then the add panel, and only then the screen
     * leaves. Leaving opens the main screen on tab 0 with CLEAR_TOP when the current user's auth
     * is non-zero and groupType is not 4, then finishes.
     */
    public void onBackAction() {
        if (ViewUtils.isKeyboardShown(this)) {
            ViewUtils.hideKeyboard(msgInput);
        } else {
            if (addLayout.isShown()) {
                hideAddPanel(false);
            } else {
                if (currentUser.getAuth() != 0
                        && groupType != 4) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("extra_show_tab_index",
                            0);
                    startActivity(intent);
                }

                this.finish();
            }
        }
    }

    /**
     * Clears the PaymentState enabled flag and retryCount that onResume set for this conversation,
     * then stops the audio helper, the bubble animations and any playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        PaymentState.enabled = false;
        PaymentState.retryCount = 0;

        if (audioPlayerHelper != null) {
            audioPlayerHelper.stop();
            audioPlayerHelper = null;
        }

        stopVoice();
        AudioPlayer.stopIfPlaying();
    }

    /**
     * Replaces recvInfo with the database copy when one exists, hooks the layout listener, zeroes
     * and saves the unread count, and requests fresh info. It stores this conversation's id in
     * PaymentState and, when failCount equals it, cancels notification 4107 and resets failCount
     * to -1. It then refreshes the mention badge, schedules a read report in 500 ms, clears
     * atPrompted, and reloads or pulls history.
     */
    @Override
    public void onResume() {
        super.onResume();

        RecvInfoModel info = DatabaseHelper
                .getInstance()
                .getContactsInfoTable()
                .queryRecvInfo(recvInfo.getFromId(), chatType,
                        groupType, recvInfo.getGid());
        if (info != null) {
            recvInfo = info;
        }

        rootLayout.addOnLayoutChangeListener(this);
        if (audioPlayerHelper == null) {
            audioPlayerHelper = new ChannelWorker(null, this);
        }
        recvInfo.setUnReadCount(0);
        saveRecvInfo();
        ApiRequest.requestRecvInfo(recvInfo, this);

        // The id is gid for groups and fromId otherwise, e.g. a group with gid 42 stores 42.
        int retryCount = recvInfo.getFromId();
        switch (chatType) {
            case 0:
                retryCount = recvInfo.getFromId();
                break;
            case 1:
                retryCount = recvInfo.getGid();
                break;
        }
        PaymentState.enabled = true;
        PaymentState.retryCount = retryCount;
        if (PaymentState.failCount == retryCount) {
            NotificationHelper.getInstance().cancelNotification(
                    4107);
            PaymentState.failCount = -1;
        }
        refreshAtCount();
        handler.sendEmptyMessageDelayed(3, 500);

        atPrompted = false; // 回到聊天页面, 重置@提醒标志

        // Shown rows are reloaded only when the database's last seq is not among them, for example
        // after messages were stored while paused; offline, the theme banners and shadow line are
        // also hidden. With no rows shown, an empty database triggers a server pull and otherwise
        // local history loads.
        if (messages != null && messages.size() != 0) {
            long lastSeq = DatabaseHelper.getInstance().getUserInfoTable()
                    .getLastSeq(recvInfo.getFromId(), recvInfo.getType(),
                            recvInfo.getgType(), recvInfo.getGid());
            int i = 0, size = messages.size();
            boolean isFound = false;
            for (i = size - 1; i >= 0; i--) {
                if (messages.get(i).getSeq() == lastSeq) {
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                loadLocalMessages();
            }

            if (!SystemInfoUtils.isNetworkAvailable(this)) {
                themeLayout.setVisibility(View.GONE);
                noThemeLayout.setVisibility(View.GONE);
                shadowLine.setVisibility(View.GONE);
            }
        } else {
            int totalMsgCount = DatabaseHelper
                    .getInstance()
                    .getUserInfoTable()
                    .getMessageCount(recvInfo.getFromId(), recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid());
            if (totalMsgCount == 0) {
                onRefresh();
            } else {
                loadLocalMessages();
            }
        }
    }

    /**
     * Closes the waiting dialog for every reply. With code 0 and tag get_unread_msg_count, the
     * whole response is parsed as a read-count list; each entry updates matching rows and the
     * stored count for that seq, then the list redraws. A failed withdraw maps -1 and -2 to
     * specific toasts and any other code to a generic one, while a successful withdraw does
     * nothing here.
     */
    @Override
    public void onSuccess(JSONObject response, int responseCode,
                          String responseContent, String tag) {
        closeDialog();
        if (responseCode == 0) {
            if ("get_unread_msg_count".equals(tag)) {//获取消息已读数量
                Gson gson = new Gson();
                MsgNotifyModel model = gson.fromJson(response.toString(),
                        MsgNotifyModel.class);
                if (model != null) {
                    List<UnreadModel> unreadList = model.getList();
                    if (unreadList != null && unreadList.size() != 0) {
                        for (UnreadModel readModel : unreadList) {
                            int unReadCount = readModel.getNumber();
                            for (int i = 0; i < messages.size(); i++) {
                                MessageModel item = messages.get(i);
                                if (readModel.getSeq() == item.getSeq()) {
                                    messages.get(i).setUnReadCount(
                                            unReadCount);
                                }
                            }
                            DatabaseHelper
                                    .getInstance()
                                    .getUserInfoTable()
                                    .updateUnreadCount(model.getFrom(),
                                            model.getType(),
                                            model.getGtype(),
                                            model.getGid(),
                                            readModel.getSeq(),
                                            unReadCount);
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            } else if (tag.equals("withdraw_msg")) {
                // do nothing
            }
        } else {
            if (tag.equals("withdraw_msg")) {
                int message;
                switch (responseCode) {
                    case -1:
                        message = R.string.text_msg_can_not_withdraw;
                        break;
                    case -2:
                        message = R.string.text_msg_withdraw_timeout;
                        break;
                    default:
                        message = R.string.text_server_extra_error;
                        break;
                }
                ToastUtils.showToastRes(message);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // atPrompted is set when a typed '@' opens the contact chooser. The contact chooser can
        // therefore open at most once until onResume clears the flag.
        // count == 1 excludes pastes and the programmatic inserts from onInsertUser.
        if (atEnabled && count == 1 && !atPrompted) {
            // Example: typing '@' after "hi " gives selectionStart 4, and the substring from 3 to
            // 4 is "@".
            int selectionStart = msgInput.getSelectionStart();
            String lastChar = s.toString().substring(selectionStart - 1, selectionStart);
            if ("@".equals(lastChar)) {
                atPrompted = true;
                Intent at = new Intent(ChatMsgViewActivity.this,
                        ChooseActivity.class);
                at.putExtra("extra_title", getString(R.string.text_choose_contact));
                // The chooser is limited to this group's id and type and excludes the current
                // user; the chosen user returns under request code 1.
                at.putExtra("extra_type", 7);
                at.putExtra("extra_get_contact_group_id", recvInfo.getGid());
                at.putExtra("extra_get_contact_group_type", recvInfo.getgType());
                at.putExtra("extra_get_contact_has_self", false);
                startActivityForResult(at,
                        1);
            }
        }

        // The send button replaces the add box whenever the box holds any text, spaces included.
        if (s.toString().length() > 0) {
            sendButton.setVisibility(View.VISIBLE);
            addCheckBox.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            addCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checking opens the add panel and switches back to text mode, with the send button or add box
     * chosen by whether text is present. Unchecking closes the panel and raises the keyboard
     * through hideAddPanel(true).
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showAddPanel();

            msgInput.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            toggleButton.setImageResource(R.drawable.icon_voice_btn_selector);// 切换到语音按钮
            if (msgInput.getText().toString().length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                addCheckBox.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                addCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            hideAddPanel(true);
        }
    }

    /**
     * Hides the keyboard, sizes the panel to the measured keyboard height, stops the window from
     * raising the keyboard by itself, pins the chat container to the usable height with weight 0,
     * stops any fling, and scrolls to the end.
     */
    private void showAddPanel() {
        ViewUtils.hideKeyboard(msgInput); // 隐藏键盘
        int keyboardHeight = ViewUtils.getKeyboardHeight(this); // 获取键盘高度
        addLayout.getLayoutParams().height = keyboardHeight;
        addLayout.setVisibility(View.VISIBLE); // 显示功能面板
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 不自动弹出键盘

        int usableHeight = ViewUtils.getUsableHeight(this);
        setAddLayoutHeight(usableHeight);
        chatList.cancelFling(); // 切换时中断滑动
        scrollToBottomDelayed(0);
    }

    /**
     * Sets the chat container's height, not addLayout's; weight 0 makes the LinearLayout use that
     * fixed height.
     */
    private void setAddLayoutHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
        params.height = height;
        params.weight = 0;
    }

    /**
     * Restores weight 1 on the chat container and leaves params.height as it was last set.
     */
    public void resetInputWeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
        params.weight = 1;
    }

    /**
     * Operations depend on the message type. Type 0 gets copy and forward, types 1, 6 and 8 get
     * forward, and 5 gets none, plus collect in group type 14 when the user is theme admin. Own
     * messages (sendType 0) of types 0, 1, 5 and 6 also get withdraw; e.g. an own voice message
     * outside group 14 offers only withdraw. With no operations no sheet appears, though
     * selectedMessage stays set.
     */
    private void showMessageMenu(MessageModel tempMessage) {
        if (tempMessage != null) {
            selectedMessage = tempMessage;

            int sendType = tempMessage.getSendType();
            List<MessageOperationModel> operations = new ArrayList<>();
            switch (tempMessage.getMsgtype()) {
                case 0: {//文字
                    operations.add(new MessageOperationModel(1, R.string.text_copy));
                    operations.add(new MessageOperationModel(2, R.string.text_forwarding));
                    if (tempMessage.getGtype() == 14
                            && recvInfo.isThemeAdmin()) {
                        operations.add(new MessageOperationModel(4, R.string.text_collect));
                    }
                }
                break;
                case 1: //图片
                case 6: //视频
                case 8:
                {
                    operations.add(new MessageOperationModel(2, R.string.text_forwarding));
                    if (tempMessage.getGtype() == 14
                            && recvInfo.isThemeAdmin()) {
                        operations.add(new MessageOperationModel(4, R.string.text_collect));
                    }
                }
                break;
                case 5: //语音
                    if (tempMessage.getGtype() == 14
                            && recvInfo.isThemeAdmin()) {
                        operations.add(new MessageOperationModel(4, R.string.text_collect));
                    }
                    break;
            }

            if (sendType == 0) {
                int type = tempMessage.getMsgtype();
                switch (type) {
                    case 0: //文字
                    case 1: //图片
                    case 5: //语音
                    case 6: //视频
                        operations.add(new MessageOperationModel(3, R.string.text_withdraw));
                        break;
                }
            }

            if (operations.size() != 0) {
                OperationAdapter mAdapter = new OperationAdapter(this, operations);
                mAdapter.setOperations(operations);
                actionDialog = BottomDialogs.showListDialog(ChatMsgViewActivity.this,
                        R.string.text_msg_opt, R.string.text_cancel, mAdapter,
                        (dialog, item, view, position) -> onMenuItemClick(operations, tempMessage, dialog, item, view, position),
                        this::dismissMenu);
                actionDialog.show();
            }
        }
    }

    /**
     * Cancel handler of the sheet. It drops the selection, so a later forward result sends
     * nothing, then dismisses the sheet and prints any failure.
     */
    void dismissMenu(View view) {
        selectedMessage = null;

        try {
            actionDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
