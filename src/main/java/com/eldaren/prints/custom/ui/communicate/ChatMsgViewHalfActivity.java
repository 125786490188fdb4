/*
 * Runs a single chat conversation screen, either one-to-one (chat type 0) or group (chat type 1),
 * built from a RecvInfoModel passed in the intent. Messages come from the local database
 * (loadMessages), from server pulls whose results arrive through onFailure under request code
 * 4097, and from EventBus pushes that are routed through MessageHandler. Outgoing text, voice,
 * image and video messages are built with ApiRequest.buildMessage and handed to
 * ActivityNavigator.sendMessage. The shared messages list backs the adapter and is merged by seq
 * or msgkey, and read receipts and unread counts are exchanged with the server for the rows the
 * user can see. The input bar switches between keyboard text, a hold-to-record voice button and an
 * add panel whose height is locked to the keyboard height so the list does not jump.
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

import com.orhanobut.dialogplus.DialogPlus;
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
import com.eldaren.prints.custom.models.image.ImageParamObject;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.ui.ChooseActivity;
import com.eldaren.prints.custom.ui.ChooseContactActivity;
import com.eldaren.prints.custom.ui.MainActivity;
import com.eldaren.prints.custom.ui.bottomdialog.BottomDialogs;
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
import com.jude.swipbackhelper.SwipeBackHelper;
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
 * Implements many callback interfaces so that one object receives text edits, clicks, layout
 * changes, the add-panel toggle, network responses, chat pushes, adapter item events,
 * recipient-info refreshes and pull-to-refresh from the XListView.
 */
public class ChatMsgViewHalfActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnLayoutChangeListener, CompoundButton.OnCheckedChangeListener, ResponseCallback, ChatCallback,
        MessageCallback, ItemClickCallback, RecvInfoCallback, XListView.XListViewListener,
        MessageItemView2.MessageActionListener {

    /**
     * Main-thread dispatcher for work that must touch views: what 1 shows a loaded list, 2 focuses
     * the input and opens the keyboard, 3 reports visible messages as read, 4 merges one incoming
     * message. It holds the activity only through a weak reference, so a delayed message that is
     * still queued does not keep a finished activity alive.
     */
    static class MessageHandler extends Handler {
        private WeakReference<ChatMsgViewHalfActivity> activityRef;

        public MessageHandler(ChatMsgViewHalfActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been garbage collected the message is dropped without effect.
            ChatMsgViewHalfActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    // Replaces the whole list with the database result, reverses it in place after
                    // handing it to the adapter, then redraws and scrolls to the bottom. An empty
                    // or null result starts a server pull instead, so a fresh conversation still
                    // fills in.
                    activity.messages = (List<MessageModel>) msg.obj;
                    activity.messageAdapter.setMessages(activity.messages);
                    if (activity.messages != null && activity.messages.size() > 0) {
                        Collections.reverse(activity.messages);
                        activity.messageAdapter.notifyDataSetChanged();
                        activity.scrollToBottomDelayed(0);
                    } else {
                        activity.onRefresh();
                    }
                    break;
                case 2:
                    // Unchecking the add toggle here goes through onCheckedChanged, which hides
                    // the add panel before the keyboard is forced open.
                    activity.inputField.requestFocus();
                    activity.addToggle.setChecked(false);
                    activity.inputMethodManager.showSoftInput(activity.inputField, InputMethodManager.SHOW_FORCED);
                    break;
                case 3:
                    activity.reportReadMessages();
                    break;
                case 4:
                    try {
                        // Messages with the same msgkey as an existing row replace that row in
                        // place, which keeps its position and turns a repeated push into a redraw
                        // only. A new key is appended at the end and the list scrolls down after
                        // 300 ms.
                        MessageModel newMsg = (MessageModel) msg.obj;
                        int size = activity.messages.size();
                        boolean isRepeat = false;
                        for (int i1 = 0; i1 < size; ++i1) {
                            if (activity.messages.get(i1).getMsgkey() == newMsg.getMsgkey()) {
                                isRepeat = true;
                                activity.messages.remove(i1);
                                activity.messages.add(i1, newMsg);
                                break;
                            }
                        }
                        if (!isRepeat) {
                            activity.messages.add(newMsg);
                            activity.messageAdapter.setMessages(activity.messages);

                            activity.scrollToBottomDelayed(300);

                            // Only a newly appended message updates the conversation's stored last
                            // message; replacements leave it unchanged.
                            DatabaseHelper.getInstance().getRecvInfoDao().updateLastMessage(activity.recvInfo, newMsg);
                        } else {
                            activity.messageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created in onResume when absent and stopped and set to null in both onPause and onDestroy,
     * so it exists only while the screen is in the foreground.
     */
    public ChannelWorker audioPlayHelper;
    private MessageHandler handler;

    private ClipboardManager clipboardManager;
    private MessageAdapter messageAdapter;
    private LinearLayout chatRootLayout;
    private LinearLayout chatContainer;
    private LinearLayout addPanel, addImageLayout;
    private EditText inputField;
    private ImageButton leftIconButton;
    private Button sendButton;
    private CheckBox addToggle;
    private XListView chatList;
    private AudioRecorderButton voiceButton;
    private View sendVoiceView;
    private View recvVoiceView;
    private InputMethodManager inputMethodManager;
    /**
     * Built once on the first resend prompt and reused for later prompts.
     */
    private ConfirmDialog resendDialog;

    private RecvInfoModel recvInfo;
    /**
     * Set in handleIntent: true only for one-to-one chats and for groups whose type passes
     * isServiceGroupType; it gates every read report and unread-count query.
     */
    private boolean reportReadEnabled = false;
    /**
     * Shared by the adapter, the handler, the pull merge and the read-report logic; positions in
     * this list are treated as adapter positions throughout.
     */
    private List<MessageModel> messages = new ArrayList<>();
    private TextView atYouView;
    private int chatType;
    /**
     * Controls both the @-picker in onTextChanged and mention insertion on avatar long-press.
     */
    private boolean mentionEnabled = false;
    /**
     * Latched true by the first single-character insert that is checked for "@" and cleared only
     * in onResume, so after each resume only that first typed character can open the picker.
     */
    private boolean mentionPending = false;
    private int groupType;
    /**
     * Seq of the first unread @-message row from the database, the target of scrollToAtMessage.
     */
    private long atSeq;
    /**
     * True when the @ target was not in the loaded list; the next manual pull result then retries
     * scrollToAtMessage.
     */
    private boolean atMessageMissing;
    /**
     * File path returned by ImageUtils.captureImage, read back when the camera result arrives
     * under request code 4661.
     */
    private String cameraImagePath;
    /**
     * Message whose long-press menu is open; the forward result under request code 3 consumes it
     * and sets it back to null.
     */
    private MessageModel selectedMessage;

    /**
     * One third of the display height, the minimum change in the root layout's bottom edge that
     * onLayoutChange treats as the keyboard opening.
     */
    private int layoutChangeThreshold;
    /**
     * Height of the title header, added to the content height when the chat container is locked in
     * showAddPanel.
     */
    private int headerHeight;
    private int savedKeyboardHeight;
    /**
     * List position of the voice row last tapped; -1 before any playback. A second tap on the same
     * position while audio plays stops it.
     */
    private int playingPosition = -1;

    private DialogPlus actionDialog;

    /**
     * Reads the @-mention rows for this group from the database; when any exist, the first row's
     * seq becomes the jump target and the banner is shown, otherwise the banner is hidden. The row
     * count is written back to the recipient record either way, for example three stored mentions
     * show the banner and store a count of 3.
     */
    private void refreshAtMessages() {
        int unreadAtCount;
        List<AtMsgModel> atMsgList = DatabaseHelper.getInstance().getAtMsgDao().getAtMessages(recvInfo.getgType(), recvInfo.getGid());
        if (atMsgList != null && atMsgList.size() > 0) {
            atSeq = atMsgList.get(0).getSeq();
            unreadAtCount = atMsgList.size();
            atYouView.setVisibility(View.VISIBLE);
        } else {
            unreadAtCount = 0;
            atYouView.setVisibility(View.GONE);
        }
        DatabaseHelper.getInstance().getRecvInfoDao().updateAtCount(recvInfo, unreadAtCount);
    }

    /**
     * Looks for the message whose seq equals atSeq. On a hit it selects that row, deletes that @
     * record, stores the seq on the recipient and calls refreshAtMessages, which may move the
     * banner to the next mention. On a miss it marks the target missing and pulls older history;
     * the manual-pull branch of onFailure then calls this method again.
     */
    private void scrollToAtMessage() {
        boolean found = false;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MessageModel item = messages.get(i);
                if (item == null)
                    continue;
                long seq = item.getSeq();
                if (item.getSeq() == atSeq) {
                    found = true;
                    atMessageMissing = false;
                    chatList.setSelection(i);
                    DatabaseHelper.getInstance().getAtMsgDao().delete(seq, item.getGtype(), item.getGuid());
                    DatabaseHelper.getInstance().getRecvInfoDao().updateAtSeq(recvInfo, seq);
                    refreshAtMessages();
                    break;
                }
            }
        }
        if (!found) {
            atMessageMissing = true;
            onRefresh();
        } else {
            atMessageMissing = false;
        }
    }


    /**
     * Posting through the list defers the scroll to a later main-thread pass, so even a delay of 0
     * runs after the current adapter update instead of inside it.
     */
    private void scrollToBottomDelayed(long delayMillis) {
        chatList.postDelayed(this::scrollToListBottom, delayMillis);
    }

    /**
     * Validates the intent, loads the recipient, sets the title and configures the send area,
     * mention support and read reporting from the chat type and group type. Every path that cannot
     * continue shows a toast and finishes the activity.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {

            // 处理从推送消息跳转过来的场景
            boolean fromNotify = intent.getBooleanExtra("from_notify", false);
            if (fromNotify) {
                // A launch from a notification with no saved uid or token clears the stored login
                // and session, opens the login screen, finishes this screen and also finishes
                // PaymentState.currentActivity when one is set.
                int savedUid = AppPrefs.getUid();
                String savedToken = AppPrefs.getToken();
                if (savedUid == 0 || TextUtils.isEmpty(savedToken)) {
                    AppPrefs.clearLoginState();
                    ApiRequest.clearSession();
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(loginIntent);
                    ToastUtils.showToastRes(R.string.text_login_session_timeout);
                    finish();
                    if (PaymentState.currentActivity != null) {
                        PaymentState.currentActivity.finish();
                    }
                    return;
                }
            }

            // Everything after this point depends on recvInfo, so a missing extra ends the screen
            // immediately.
            recvInfo = (RecvInfoModel) intent.getSerializableExtra("extra_recv_info");
            if (recvInfo == null) {
                ToastUtils.showToastRes(R.string.text_extra_error);
                finish();
                return;
            }
            setPrintsTitleWithCount(recvInfo.getName(), recvInfo.getGroupNum());

            // Both values are copied into fields here and used later to match pushes and pulls to
            // this conversation.
            chatType = recvInfo.getType();
            groupType = recvInfo.getgType();

            switch (chatType) {
                // 单聊

                case 0:
                    mentionEnabled = false;
                    // The send bar is hidden only when the contact is in the local database and
                    // its canChat check fails; an unknown contact still gets the send bar.
                    UserModel user = DatabaseHelper.getInstance().getContactDao().findById(recvInfo.getFromId());
                    if (user != null) {
                        if (user.canChat()) {
                            findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.msg_send_container).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                    }
                    break;
                // 群聊
                case 1:
                    // Group types 1 and 2 hide the send bar entirely, type 2 also shows a next
                    // button with the trouble-detail label wired to this click listener, and
                    // mentions are allowed only for type 0 and the service group types.
                    if (groupType == 0) {
                        mentionEnabled = true;
                    } else if (groupType == 1) {
                        mentionEnabled = false;
                        findViewById(R.id.msg_send_container).setVisibility(View.GONE);
                        hideNextButton();
                    } else if (groupType == 2) {
                        mentionEnabled = false;
                        setNextButton_Button(R.string.text_view_trouble_detail, this);
                        findViewById(R.id.msg_send_container).setVisibility(View.GONE);
                    } else if (isServiceGroupType(groupType)) {
                        mentionEnabled = true;
                        findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                    } else if (groupType == 5) {
                        mentionEnabled = false;
                        findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                        hideNextButton();
                    } else {
                        findViewById(R.id.msg_send_container).setVisibility(View.VISIBLE);
                        hideNextButton();
                    }
                    break;
                default:
                    break;
            }

            reportReadEnabled = false;
            // For chats with read reporting, the scroll listener reports the visible messages each
            // time scrolling comes to rest, in addition to the delayed report that onResume
            // schedules.
            if ((chatType == 0) || (chatType == 1 && isServiceGroupType(groupType))) {
                reportReadEnabled = true;
                chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            reportReadMessages();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                    }
                });
            }

        } else {
            ToastUtils.showToastRes(R.string.text_extra_error);
            finish();
        }
    }

    /**
     * Completion callback for incoming voice playback; puts the static icon back over the
     * animation.
     */
    void resetRecvVoiceAnim(MediaPlayer arg0) {
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
    }

    /**
     * Completion callback for outgoing voice playback, the counterpart of resetRecvVoiceAnim.
     */
    void resetSendVoiceAnim(MediaPlayer arg0) {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
        }
    }

    /**
     * Dismiss listener of the message menu; the dismiss call is guarded because actionDialog may
     * be null or already closed.
     */
    void dismissOptionDialog(View view) {
        selectedMessage = null;
        try {
            actionDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void insertMention(UserModel item, boolean isTemp) {
        if (item == null)
            return;
        int uid = item.getUid();
        if (uid == 0 || uid == 1 || uid == 2 || uid == 3 || uid == 4 || uid == 5) {
            return;
        }
        String name = item.getName();
        if (name == null)
            return;
        StringBuilder builder = new StringBuilder();
        if (isTemp) {
            builder.append("@");
        }
        builder.append(name).append(PaymentState.controlChar);
        String insertStr = builder.toString();
        int pos = inputField.getSelectionStart();
        Editable editable = inputField.getText();
        // The text watcher is detached during the insert so the inserted text does not run
        // onTextChanged and reopen the picker.
        inputField.removeTextChangedListener(this);
        editable.insert(pos, insertStr);
        inputField.addTextChangedListener(this);
        // The keyboard is reopened after 50 ms through handler message 2, after the picker or
        // long-press has finished with focus.
        handler.sendEmptyMessageDelayed(2, 50);
    }

    /**
     * Marks the message with send state 2 and hands it back to the navigator to be sent again; the
     * confirm dialog is closed first, guarded like the other dismiss calls.
     */
    void resendMessage(MessageModel item, View view) {
        try {
            resendDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.setSendState(2);
        ActivityNavigator.sendMessage(this, item);
    }

    /**
     * Resets any playing animation, then either stops the current audio when the same row is
     * tapped again while playing, or plays this row. The URL is the voice URL prefix plus the
     * message key, falling back to the local path when the key is null and a path exists. Send
     * type 0 uses the outgoing animation and callbacks and type 1 the incoming ones; any other
     * send type plays nothing, yet playingPosition is still updated.
     */
    private void playVoiceMessage(MessageModel item, View view, int position) {
        if (item == null)
            return;
        stopPlayingVoice();
        if (playingPosition == position && AudioPlayer.isPlaying()) {
            AudioPlayer.stopIfPlaying();
            AudioPlayer.release();
        } else {
            String msg = item.getMsg();
            String path = item.getPath();
            String url = UrlConfig.qiniuVoiceUrl + msg;
            if (msg == null && !TextUtils.isEmpty(path)) {
                url = path;
            }
            switch (item.getSendType()) {
                case 0:
                    sendVoiceView = view.findViewById(R.id.recorder_anim);
                    sendVoiceView.setBackgroundResource(R.drawable.play_send_voice_anim);
                    ((AnimationDrawable) sendVoiceView.getBackground()).start();
                    AudioPlayer.play(url, this::resetSendVoiceAnim, this::onSendVoiceError);
                    break;

                case 1:
                    recvVoiceView = view.findViewById(R.id.recorder_anim);
                    recvVoiceView.setBackgroundResource(R.drawable.play_recv_voice_anim);
                    ((AnimationDrawable) recvVoiceView.getBackground()).start();
                    AudioPlayer.play(url, this::resetRecvVoiceAnim, this::onRecvVoiceError);
                    break;
                default:
                    break;
            }
        }
        // Recorded on every path, so a tap on the stopped row plays it again because
        // AudioPlayer.isPlaying is then false.
        playingPosition = position;
    }

    /**
     * A granted permission starts the camera and stores the target path for the 4661 result; a
     * denial shows a dialog pointing to app permissions.
     */
    void onCameraPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            cameraImagePath = ImageUtils.captureImage(this);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * Image messages use message type 1 with no text and no duration.
     */
    void sendImageMessage(String imagePath) {
        sendMessage(null, imagePath, 1, 0);
    }

    /**
     * Every outgoing message is built from the recipient's chat type, peer id, group type and
     * group id. The types used in this class are 0 for text, 1 for image, 5 for voice and 6 for
     * video, and timeLength is the recording length for voice and 0 otherwise.
     */
    private void sendMessage(String msgContent, String path, int type, int timeLength) {
        MessageModel messageModel = ApiRequest.buildMessage(recvInfo.getType(), type, recvInfo.getFromId(), recvInfo.getgType(), recvInfo.getGid(),
                msgContent, path, -1);
        messageModel.setFileTime(timeLength);
        ActivityNavigator.sendMessage(this, messageModel);
    }

    /**
     * Each path is compressed on an IO thread and each result is sent as its own image message on
     * the main thread, one message per path in list order; a null or empty list sends nothing.
     */
    private void sendImages(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            Observable.from(paths)
                    .map(this::resolveMediaUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::sendImageMessage);
        }
    }

    void onRecordAudioPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            // Only when permission is granted does the bar switch to voice mode: the text field,
            // keyboard and send button go away, the voice button appears and the left icon changes
            // to a keyboard.
            voiceButton.testRecorder();

            inputField.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            leftIconButton.setImageResource(R.drawable.icon_keyboard_btn_selector);
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            sendButton.setVisibility(View.GONE);
            addToggle.setVisibility(View.VISIBLE);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_record_audio_permission, R.string.text_open_app_permission, null);
        }
    }

    void onPhotoPermissionResult(Boolean aBoolean) {
        if (aBoolean) {

            // Opens the picker with arguments 1 and 0; the selected paths come back under request
            // code 4660.
            ImageUtils.openImageSelector(this, 1, 0);
        } else {
            DialogHelper.showDialogByResId(this, R.string.text_open_camera_permission, R.string.text_open_app_permission, null);
        }
    }

    /**
     * Detaching the listener keeps this programmatic change from running onCheckedChanged, which
     * would otherwise show or hide the add panel.
     */
    private void setCheckBoxSilently(boolean checked) {
        addToggle.setOnCheckedChangeListener(null);
        addToggle.setChecked(checked);
        addToggle.setOnCheckedChangeListener(this);
    }

    /**
     * Playback error listener for outgoing voice; restores the static icon. Returning false is the
     * MediaPlayer error-listener result meaning the error was not handled.
     */
    final boolean onSendVoiceError(MediaPlayer mp, int what, int extra) {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
        }
        return false;
    }

    /**
     * Playback error listener for incoming voice, mirroring onSendVoiceError.
     */
    boolean onRecvVoiceError(MediaPlayer mp, int what, int extra) {
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
        }
        return false;
    }

    /**
     * Touching the list collapses the add toggle silently, then hides the keyboard if it is up or
     * else the add panel. The false return leaves scrolling and item clicks to the list itself.
     */
    boolean onChatListTouch(View v, MotionEvent event) {
        if (addToggle.isChecked()) {
            setCheckBoxSilently(false);
        }
        if (ViewUtils.isKeyboardShown(this)) {
            ViewUtils.hideKeyboard(inputField);
        } else {
            if (addPanel.isShown()) {
                hideAddPanel(false);
            }
        }
        return false;
    }

    /**
     * Only the IME send action sends; returning false lets the editor continue its default
     * handling.
     */
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage();
        }
        return false;
    }

    /**
     * Despite the name, this compresses the local image at the given path and returns the result,
     * which sendImages sends as the image path.
     */
    String resolveMediaUrl(String imageKey) {
        return ImageUtils.compressImage(imageKey, true, this);
    }

    /**
     * Builds a gallery from every image message in list order, using the remote URL when the
     * message has a key and the local path otherwise, and skipping images with neither. Rows that
     * are on screen also get their bounds for the opening transition. The tapped position is
     * mapped to its gallery index: with images at positions 2 and 5, tapping position 5 opens
     * index 1.
     */
    private void previewImage(int position) {
        ArrayList<ImageParamObject> images = new ArrayList<>();
        int first = chatList.getFirstVisiblePosition();
        int last = chatList.getLastVisiblePosition();
        for (int i = 0; i < messages.size(); i++) {
            MessageModel item = messages.get(i);
            if (item.getMsgtype() != 1)
                continue;
            ImageParamObject imageParam = new ImageParamObject();
            String path = item.getPath();
            String url;
            if (TextUtils.isEmpty(item.getMsg())) {
                if (TextUtils.isEmpty(path))
                    continue;
                url = item.getPath();
            } else {
                url = UrlConfig.qiniuPicUrl + item.getMsg();
            }
            imageParam.setUrl(url);
            if (i >= first && i <= last) {
                // The list header view occupies the first child.
                View child = chatList.getChildAt(i - first + 1);
                if (child != null) {
                    ImageView imageView = (ImageView) child.findViewById(R.id.msg_img_msg_iv);
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    imageParam.setLeft(location[0]);
                    imageParam.setTop(location[1]);
                    imageParam.setWidth(imageView.getWidth());
                    imageParam.setHeight(imageView.getHeight());
                }
            }
            imageParam.setSelected(i == position);
            images.add(imageParam);
        }
        // When the tapped row was skipped because it had no URL, no entry is selected and the
        // viewer opens at index 0.
        int selectedIndex = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        ActivityNavigator.openImageViewer(this, getString(R.string.text_view_image), images, selectedIndex, true);
    }

    /**
     * Acts on the chat container, not the panel: it fixes the container height and drops its
     * weight so the list area keeps its size while the keyboard and add panel swap.
     */
    private void setAddPanelHeight(int windowHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
        layoutParams.height = windowHeight;
        layoutParams.weight = 0;
    }




    /**
     * Offers copy and forward for text (type 0), forward only for types 1, 6 and 8, and withdraw
     * for any message with send type 0. When no option applies, for example an incoming voice
     * message, no dialog is shown. The operation ids 1, 2 and 3 are the ones handled in
     * handleMessageOperation.
     */
    private void showMessageMenu(MessageModel item) {
        if (item == null)
            return;
        selectedMessage = item;
        int sendType = item.getSendType();
        List<MessageOperationModel> datas = new ArrayList<>();
        switch (item.getMsgtype()) {
            case 0:
                datas.add(new MessageOperationModel(1, R.string.text_copy));
                datas.add(new MessageOperationModel(2, R.string.text_forwarding));
                break;
            case 1:
            case 6:
            case 8:
                datas.add(new MessageOperationModel(2, R.string.text_forwarding));
                break;
            default:
                break;
        }

        if (sendType == 0) {
            datas.add(new MessageOperationModel(3, R.string.text_withdraw));
        }

        if (datas.size() != 0) {

            OperationAdapter operationAdapter = new OperationAdapter(this, datas);
            operationAdapter.setOperations(datas);
            actionDialog = BottomDialogs.showListDialog(this, R.string.text_msg_opt, R.string.text_cancel,
                    operationAdapter,
                    (dialog, o, view, position) -> handleMessageOperation(datas, item, dialog, o, view, position),
                    this::dismissOptionDialog);
            actionDialog.show();

        }
    }

    /**
     * The clicked row index picks the operation from the same list used to build the menu. Copy
     * places the text on the clipboard and skips a null message body, forward opens the contact
     * chooser under request code 3, and withdraw shows a waiting dialog and sends the request
     * tagged "withdraw_msg", whose reply is handled in onSuccess.
     */
    final void handleMessageOperation(List<MessageOperationModel> datas, MessageModel messageModel, DialogPlus dialog, Object o, View view, int i) {
        try {
            actionDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (datas.get(i).getOperation()) {
            case 1:
                String copyString = messageModel.getMsg();
                if (copyString != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("", copyString));
                }
                break;
            case 2:
                Intent intent = new Intent(this, ChooseContactActivity.class);
                startActivityForResult(intent, 3);
                break;
            case 3:

                showDialog(R.string.text_dialog_waiting, false);

                messageModel.getFrom();
                if (chatType == 1) {
                    messageModel.getGuid();
                }
                ApiRequest.withdrawMessage(this, messageModel.getType(), messageModel.getGtype(), messageModel.getGuid(), messageModel.getSeq(), this, "withdraw_msg");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the panel is visible, and never opens the keyboard while the text field
     * is hidden in voice mode. With the keyboard, the container is frozen at the panel's top edge,
     * the panel is hidden, resize mode is restored and the keyboard is opened, and the weight
     * comes back after 200 ms so the list does not jump while the keyboard animates in. Without
     * the keyboard the weight is restored at once.
     */
    private void hideAddPanel(boolean showKeyboard) {
        if (!inputField.isShown()) {
            showKeyboard = false;
        }
        if (addPanel.isShown()) {
            if (showKeyboard) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
                layoutParams.height = addPanel.getTop();
                layoutParams.weight = 0;

                addPanel.setVisibility(View.GONE);

                // Recover the adjustResize mode.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // Wait while keyboard is shown.
                ViewUtils.focusAndShowKeyboard(inputField);
                inputField.postDelayed(this::restoreAddPanelWeight, 200);
            } else {
                addPanel.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                restoreAddPanelWeight();
            }
        }
    }


    ///
    /// 显示添加更多面板
    ///
    private void showAddPanel() {
        // The panel takes the keyboard height so switching between them keeps the same layout. The
        // soft input is kept hidden, and the container is locked at content height plus header
        // height while the panel is visible.
        ViewUtils.hideKeyboard(inputField);

        addPanel.getLayoutParams().height = ViewUtils.getKeyboardHeight(this);
        addPanel.setVisibility(View.VISIBLE);

        // Keep the keyboard hidden while the panel is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int addPanelHeight = ViewUtils.getContentHeight(this);
        setAddPanelHeight(addPanelHeight + headerHeight);

        // Scroll the chat list to bottom.
        scrollToListBottom();
        scrollToBottomDelayed(0);
    }

    /**
     * Group types 7 through 14 inclusive count as service groups.
     */
    private boolean isServiceGroupType(int groupType) {
        return groupType == 7 || groupType == 8 || groupType == 9 || groupType == 10 || groupType == 11
                || groupType == 12 || groupType == 13 || groupType == 14;
    }

    private void updateRecvInfoCache() {
        if (recvInfo != null) {
            DatabaseHelper.getInstance().getRecvInfoDao().update(recvInfo);
        }
    }

    /**
     * Service groups show the member count in the title, except when this screen's own groupType
     * field, not the item's, is 12; other chats show only the name.
     */
    private void updateTitle(RecvInfoModel item) {
        int gType = item.getgType();
        if (item.getType() == 1 && isServiceGroupType(gType)
                && groupType != 12) {
            setPrintsTitleWithCount(item.getName(), item.getGroupNum());
        } else {
            setPrintsTitle(item.getName());
        }
    }

    /**
     * Enabling removes the text watcher before adding it so it is registered once. Disabling hides
     * the keyboard and panel, clears the text with the watcher detached, shows the non-member
     * hint, turns off every input control and, for service groups, hides the next button.
     */
    private void setInputEnabled(boolean enable) {
        if (enable) {
            leftIconButton.setEnabled(true);
            addToggle.setEnabled(true);
            inputField.setEnabled(true);
            inputField.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            inputField.removeTextChangedListener(this);
            inputField.addTextChangedListener(this);
            inputField.setHint("");
        } else {
            ViewUtils.hideKeyboard(inputField);
            if (addPanel.isShown()) {
                hideAddPanel(false);
            }
            inputField.setVisibility(View.VISIBLE);
            inputField.setEnabled(false);
            inputField.removeTextChangedListener(this);
            inputField.setText("");
            inputField.setHint(R.string.text_msg_you_are_not_member);
            inputField.setGravity(Gravity.CENTER);
            voiceButton.setVisibility(View.GONE);
            leftIconButton.setImageResource(R.drawable.icon_voice_btn_selector);
            leftIconButton.setEnabled(false);
            addToggle.setEnabled(false);

            setCheckBoxSilently(false);
            hideAddPanel(false);

            if (isServiceGroupType(groupType)) {
                hideNextButton();
            }
        }
    }

    ///
    /// 从服务器获取未读消息
    ///
    void fetchUnreadCount(String data) {
        // Reads "seq" from the failure payload, defaulting to 0, and asks for unread counts from
        // that seq with an end of 0; the reply is tagged "get_unread_msg_count" and handled in
        // onSuccess.
        ApiRequest.getUnreadCount(this,
                chatType,
                recvInfo.getFromId(),
                groupType,
                recvInfo.getGid(),
                JsonUtils.getLongFromJsonString(data, "seq", 0L),
                0L, this, "get_unread_msg_count");
    }

    ///
    ///  发送文本消息
    ///
    private void sendTextMessage() {
        // Whitespace-only text is rejected with a toast and left in the field; any other text is
        // sent untrimmed and the field is cleared.
        String msgContent = inputField.getText().toString();
        if (TextUtils.isEmpty(msgContent.trim())) {
            ToastUtils.showToastRes(R.string.text_msg_send_empty);
        } else {
            sendMessage(msgContent, null, 0, 0);
            inputField.setText("");
        }
    }

    ///
    ///  加载消息到界面
    ///
    private void loadMessages() {
        // Direct chats with peer id 2 use the category query with arguments 0 and 3; every other
        // chat uses the regular query. Each loaded message gets an unread count of -1, and the
        // display step runs later through handler message 1.
        if (messages != null) {
            messages.clear();
        }

        int talkId = recvInfo.getFromId();
        if ((chatType == 0) && (talkId == 2)) {
            messages = DatabaseHelper.getInstance().getMessageDao().getMessagesByCategory(talkId, recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid(), 0, 3);
        } else {
            messages = DatabaseHelper.getInstance().getMessageDao().getMessages(talkId, recvInfo.getType(), recvInfo.getgType(), recvInfo.getGid(), 0);
        }

        for (MessageModel item : messages) {
            item.setUnReadCount(-1);
        }
        handler.obtainMessage(1, messages).sendToTarget();
    }

    /**
     * Only resets the icons and forgets the views; the audio itself is stopped separately by the
     * callers through AudioPlayer.
     */
    private void stopPlayingVoice() {
        if (sendVoiceView != null) {
            sendVoiceView.setBackgroundResource(R.mipmap.icon_voice_send);
            sendVoiceView = null;
        }
        if (recvVoiceView != null) {
            recvVoiceView.setBackgroundResource(R.mipmap.icon_voice_recv);
            recvVoiceView = null;
        }
    }

    ///
    ///  通知后台将消息标记为已读消息
    ///
    private void reportReadMessages() {
        if (reportReadEnabled) {
            int first = chatList.getFirstVisiblePosition();
            int last = chatList.getLastVisiblePosition();
            final List<Long> seqs = new ArrayList<>();
            final List<Long> unReadSeqs = new ArrayList<>();
            if (last > messages.size()) {
                last = messages.size();
            }
            for (int i = first; i < last; i++) {
                MessageModel messageModel = messages.get(i);
                if (messageModel.getSendType() == 1) {
                    seqs.add(messageModel.getSeq());
                }


                if (messageModel.getSeq() > 0 && messageModel.getSendType() == 0) {
                    unReadSeqs.add(messageModel.getSeq());
                }
            }
            if (seqs.size() > 0) {
                long firstSeq = seqs.get(0);
                long lastSeq = seqs.get(seqs.size() - 1);
                if (groupType != 12
                        && groupType != 14) {
                    ApiRequest.reportRead(this, chatType, recvInfo.getFromId(), groupType, recvInfo.getGid(), firstSeq,
                            lastSeq, new ResponseCallback() {
                                @Override
                                public void onSuccess(JSONObject dataObject, int status, String msg, String tag) {
                                    // Only a status of 0 marks the reported messages as read in
                                    // the local database.
                                    if (status == 0) {
                                        for (long seq : seqs) {
                                            DatabaseHelper.getInstance().getMessageDao().markRead(seq);
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                }
                            }, "report_read_msg");
                }
            }

            if (unReadSeqs.size() > 0) {
                if (groupType != 12 && groupType != 14) {
                    ApiRequest.getUnreadCount(this, chatType, recvInfo.getFromId(), groupType, recvInfo.getGid(),
                            unReadSeqs.get(0), unReadSeqs.get(unReadSeqs.size() - 1), this,
                            "get_unread_msg_count");
                }
            }
        }
    }

    /**
     * Selects the last row the list reports, including any rows the list adds beyond the adapter's
     * messages.
     */
    final void scrollToListBottom() {
        chatList.setSelection(chatList.getCount() - 1);
    }

    /**
     * Back is staged: the first press hides the keyboard, the next hides the add panel, and only
     * then does the screen close. When PaymentState.currentActivity is null, the main screen is
     * opened before finishing; the slide-down animation is used either way.
     */
    public void goBack() {
        if (ViewUtils.isKeyboardShown(this)) {
            ViewUtils.hideKeyboard(inputField);
        } else {
            if (addPanel.isShown()) {
                hideAddPanel(false);
            } else {
                if (PaymentState.currentActivity != null) {
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
            }
        }
    }

    public void finishRefresh() {
        chatList.stopRefresh();
    }

    /**
     * Gives the container its fill weight back after setAddPanelHeight or hideAddPanel fixed its
     * height with weight 0.
     */
    public void restoreAddPanelWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chatContainer.getLayoutParams();
        layoutParams.weight = 1;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            String content = inputField.getText().toString();
            if (content.length() == 0) {
                return super.dispatchKeyEvent(event);
            }
            int pos = inputField.getSelectionStart();

            if (pos == 0) {
                return super.dispatchKeyEvent(event);
            }
            String sub = content.substring(pos - 1, pos);

            if (PaymentState.controlChar.equals(sub)) {
                content = content.substring(0, pos);
                int i = content.lastIndexOf("@");
                if (i != -1) {
                    inputField.getText().delete(i, pos);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Code 1 is the mention picker, 2 a recorded
        // video sent as type 6, 3 the forward target, 4661 the camera shot and 4660 the gallery
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        UserModel user = (UserModel) data.getSerializableExtra(ChooseActivity.returnExtraKey);
                        insertMention(user, false);
                    }
                    break;
                case 2:
                    if (data != null) {
                        String returnPath = data.getStringExtra("return_extra_video_path");
                        sendMessage(null, returnPath, 6, 0);
                    }
                    break;
                case 3:
                    // Forwarding needs the message kept from the menu; each target extra defaults
                    // to 0. The built message is stored as the pending message before being sent,
                    // and selectedMessage is cleared afterwards.
                    if (data != null && selectedMessage != null) {
                        int toType = data.getIntExtra("return_extra_talk_id", 0);
                        int type = data.getIntExtra("return_extra_talk_type", 0);
                        int gType = data.getIntExtra("return_extra_g_type", 0);
                        int gId = data.getIntExtra("return_extra_g_id", 0);
                        MessageModel sendMsg = ApiRequest.buildForwardMessage(selectedMessage, toType, type, gType, gId);
                        MessageManager.setPendingMessage(sendMsg);
                        ActivityNavigator.sendMessage(this, sendMsg);
                        selectedMessage = null;
                    }
                    break;
                case 4661:
                    // An empty stored path means the camera produced no file, so a toast is shown
                    // instead of sending.
                    if (TextUtils.isEmpty(cameraImagePath)) {
                        ToastUtils.showToastRes(R.string.text_check_camera);
                    } else {
                        List<String> imagePath = new ArrayList<>();
                        imagePath.add(cameraImagePath);
                        sendImages(imagePath);
                    }
                    break;
                case 4660:
                    if (data != null) {
                        ArrayList<String> imagePath = data.getStringArrayListExtra("select_result");
                        sendImages(imagePath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking the toggle opens the panel and forces text mode, showing the send button only
        // when there is text. Unchecking it closes the panel and brings the keyboard back.
        if (b) {

            // Show the addPanel ui.
            showAddPanel();

            inputField.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
            leftIconButton.setImageResource(R.drawable.icon_voice_btn_selector);

            String text = inputField.getText().toString();
            if (text.length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
                addToggle.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.GONE);
                addToggle.setVisibility(View.VISIBLE);
            }

        } else {

            // Hide the addPanel ui.
            hideAddPanel(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                sendTextMessage();
                break;
            // The repair entry closes the panel and opens the booking form with service type 8 for
            // this recipient.
            case R.id.add_repair_layout:
                setCheckBoxSilently(false);

                hideAddPanel(false);
                FuncModel func = new FuncModel();
                func.setName(getString(R.string.text_msg_repair));
                FuncExtModel featureExt = new FuncExtModel();
                featureExt.setSvr_type(8);
                func.setExt(featureExt);
                ActivityNavigator.openGeneralBookingSubmit(this, func, recvInfo, 0, false, 0);
                break;
            case R.id.add_service_layout:
                setCheckBoxSilently(false);

                hideAddPanel(false);
                Intent i = new Intent(this, ServiceSubscribeActivity.class);
                i.putExtra("extra_recv_model", recvInfo);
                startActivity(i);

                break;
            case R.id.add_build_order_layout:

                // Groups create the order with the group id and the recipient's sid; direct chats
                // use the peer id and the contact's company id, or 0 when the contact is not
                // stored locally.
                setCheckBoxSilently(false);
                hideAddPanel(false);
                UserModel sendUser = DatabaseHelper.getInstance().getUserDao().getCurrentUser();
                if (recvInfo.getType() == 1) {
                    ActivityNavigator.openOrderCreate(this,
                            1,
                            recvInfo.getType(),
                            recvInfo.getGid(),
                            recvInfo.getgType(),
                            sendUser.getCompanyid(),
                            recvInfo.getSid(),
                            false, 0);
                } else {
                    UserModel contact = DatabaseHelper.getInstance().getContactDao().findById(recvInfo.getFromId());
                    ActivityNavigator.openOrderCreate(this,
                            1,
                            recvInfo.getType(),
                            recvInfo.getFromId(),
                            recvInfo.getgType(),
                            sendUser.getCompanyid(),
                            contact == null ? 0 : contact.getCompanyid(),
                            false, 0);
                }
                break;
            case R.id.left_icon_btn:
                // From voice mode this returns to text mode and opens the keyboard through handler
                // message 2. From text mode it asks for the microphone, and the switch to voice
                // mode happens only in the permission callback.
                if (inputField.getVisibility() == View.GONE) {
                    inputField.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    leftIconButton.setImageResource(R.drawable.icon_voice_btn_selector);
                    String text = inputField.getText().toString();
                    if (text.length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                        addToggle.setVisibility(View.GONE);
                    } else {
                        sendButton.setVisibility(View.GONE);
                        addToggle.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessageDelayed(2, 50);
                } else {
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .subscribe(this::onRecordAudioPermissionResult);
                    setCheckBoxSilently(false);
                    hideAddPanel(false);
                }
                break;
            case R.id.next_step_layout:
                goBack();
                break;
            case R.id.add_take_image_layout:
                setCheckBoxSilently(false);
                hideAddPanel(false);
                // Both image entries request storage and camera permission; only the callback
                // differs, opening the camera or the gallery.
                RxPermissions.getInstance(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(this::onCameraPermissionResult);
                break;
            case R.id.add_image_layout:
                setCheckBoxSilently(false);
                hideAddPanel(false);

                RxPermissions.getInstance(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(this::onPhotoPermissionResult);
                break;
            case R.id.back_layout:
            case R.id.empty_view:
                goBack();
                break;
            case R.id.at_you_tv:
                scrollToAtMessage();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: EventBus is registered and the handler created before handleIntent, which
        // runs last because it uses the list, input field and send container bound above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatmsgview_half);
        EventBus.getDefault().register(this);


        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);


        handler = new MessageHandler(this); // to avoid memory leaks
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        hideBackLayout();
        setNextButton_Image(R.drawable.bg_clear_text_btn_selector, this);
        findViewById(R.id.empty_view).setOnClickListener(this);
        findViewById(R.id.add_take_image_layout).setOnClickListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The one-third threshold is computed once, from the display height at creation.
        layoutChangeThreshold = getWindowManager().getDefaultDisplay().getHeight() / 3;

        savedKeyboardHeight = AppPrefs.getKeyboardHeight();
        headerHeight = ((RelativeLayout) findViewById(R.id.header_1)).getLayoutParams().height;
        chatRootLayout = (LinearLayout) findViewById(R.id.chat_root_layout);
        chatContainer = (LinearLayout) findViewById(R.id.chat_msg_container);
        addPanel = (LinearLayout) findViewById(R.id.add_layout);
        if (AppPrefs.getKeyboardHeight() == 0) {
            AppPrefs.saveKeyboardHeight(savedKeyboardHeight);
        }
        addImageLayout = (LinearLayout) findViewById(R.id.add_image_layout);
        addImageLayout.setOnClickListener(this);
        chatList = (XListView) findViewById(R.id.chat_list);
        inputField = (EditText) findViewById(R.id.msg_send_content);
        voiceButton = (AudioRecorderButton) findViewById(R.id.voice_send_btn);
        // Recording start stops every playback so the two never overlap. Recording finish sends a
        // voice message whose whole-second length is at least 1, for example 0.6 s becomes 1 and
        // 3.9 s becomes 3.
        voiceButton.setAudioRecordListener(new AudioRecorderButton.AudioRecordListener() {
            @Override
            public void onRecordBegin() {
                stopPlayingVoice();
                if (AudioPlayer.isPlaying()) {
                    AudioPlayer.stopIfPlaying();
                }
            }

            @Override
            public void onRecordFinish(float length, String path) {
                int recordLength = (int) length;
                if (recordLength == 0) {
                    recordLength = 1;
                }

                AnalyticsUtils.onEvent(ChatMsgViewHalfActivity.this, "custom_record_voice_count");
                sendMessage(null, path, 5, recordLength);
            }
        });
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        leftIconButton = (ImageButton) findViewById(R.id.left_icon_btn);
        leftIconButton.setOnClickListener(this);
        addToggle = (CheckBox) findViewById(R.id.add_iv);
        addToggle.setOnCheckedChangeListener(this);
        // The activity serves as every callback the adapter takes, so item clicks, long presses
        // and resend taps all return here.
        messageAdapter = new MessageAdapter(this, this, this, this, true, false);
        chatList.setAdapter(messageAdapter);
        // Pull-down loads older history through onRefresh; the load-more footer is turned off.
        chatList.setPullLoadEnable(false);
        chatList.setPullRefreshEnable(true);
        chatList.setXListViewListener(this);
        chatList.setOnTouchListener(this::onChatListTouch);
        atYouView = (TextView) findViewById(R.id.at_you_tv);
        atYouView.setOnClickListener(this);
        inputField.setOnClickListener(this);
        inputField.setOnEditorActionListener(this::onEditorAction);
        inputField.addTextChangedListener(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Stops the channel worker if onPause has not already done so.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioPlayHelper != null) {
            audioPlayHelper.stop();
            audioPlayHelper = null;
        }
        // Drops the pull-result listener registered under the same 4097 code handled in
        // onFailure.
        MessageManager.getInstance().cancelMessages(4097);
    }

    @Override
    public void onError() {
        // Closes the waiting dialog when a request fails at the network level.
        closeDialog();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Types 5, 6 and 7 refetch the recipient info, whose result arrives in onInfoReceived.
        // Type 13 is a single message and type 4 a batch of unread counts; both are applied only
        // when they belong to this conversation.
        switch (event.getType()) {
            case 5:
            case 6:
            case 7:

                ApiRequest.fetchRecvInfo(recvInfo, this);
                break;
            case 13: {
                MessageModel newMessage = event.getMessage();
                if (newMessage != null) {
                    int type = newMessage.getType();
                    // A message counts only when its chat type matches; one-to-one messages must
                    // be addressed to this peer, and group messages must match both the group type
                    // and the group id.
                    if (type != chatType) {
                        break;
                    }
                    int to = newMessage.getTo();
                    int gType = newMessage.getGtype();
                    int guid = newMessage.getGuid();
                    boolean match = false;
                    switch (type) {
                        case 0:
                            match = (to == recvInfo.getFromId());
                            break;
                        case 1:
                            match = (gType == groupType && guid == recvInfo.getGid());
                            break;
                        default:
                            break;
                    }
                    if (match) {
                        // The merge goes through the handler so the list and adapter are changed
                        // on the handler's thread.
                        handler.obtainMessage(4, newMessage).sendToTarget();
                    }
                }
                break;
            }
            case 4: {
                // Unread counts are matched the same way, by peer id for one-to-one and by group
                // type and id for groups, and then set on each message with an equal seq.
                if (event.getTalkType() != chatType) {
                    break;
                }
                boolean match = false;
                switch (event.getTalkType()) {
                    case 0:
                        match = (event.getFromId() == recvInfo.getFromId());
                        break;
                    case 1:
                        match = (event.getGType() == groupType && event.getGid() == recvInfo.getGid());
                        break;
                    default:
                        break;
                }
                if (match) {
                    List<UnreadModel> modelList = event.getUnreadList();
                    if (modelList != null && modelList.size() != 0) {
                        for (UnreadModel item : modelList) {
                            for (MessageModel model2 : messages) {
                                if (item.getSeq() == model2.getSeq()) {
                                    model2.setUnReadCount(item.getNumber());
                                }
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // The keyboard is treated as shown when the root layout shrinks by more than a third of the screen.
        if (oldBottom != 0 && bottom != 0) {
            if (oldBottom - bottom > layoutChangeThreshold) {
                scrollToListBottom();
                addToggle.setChecked(false);

                scrollToBottomDelayed(0);
                hideAddPanel(true);

            } else if (bottom - oldBottom > layoutChangeThreshold) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the recipient from the new intent and reloads from the database; onResume then
        // runs its usual refresh.
        handleIntent(intent);
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared while the screen is in the background; onResume sets these again for the current
        // conversation.
        PaymentState.enabled = false;
        PaymentState.retryCount = 0;

        if (audioPlayHelper != null) {
            audioPlayHelper.stop();
            audioPlayHelper = null;
        }
        stopPlayingVoice();
        // Both the row animations and the shared player are stopped so audio does not continue
        // after leaving.
        AudioPlayer.stopIfPlaying();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefers the stored copy of the recipient when one matches the current peer, chat type,
        // group type and group id.
        RecvInfoModel localRecv = DatabaseHelper.getInstance().getRecvInfoDao().find(recvInfo.getFromId(), chatType, groupType, recvInfo.getGid());
        if (localRecv != null) {
            recvInfo = localRecv;
        }

        chatRootLayout.addOnLayoutChangeListener(this);
        if (audioPlayHelper == null) {
            audioPlayHelper = new ChannelWorker(null, this);
        }

        // Opening the conversation zeroes its unread count locally, then fetches fresh recipient
        // info from the server.
        recvInfo.setUnReadCount(0);
        updateRecvInfoCache();
        ApiRequest.fetchRecvInfo(recvInfo, this);
        {

            // The value stored in PaymentState.retryCount is the peer id for one-to-one chats and
            // the group id for groups. When PaymentState.failCount equals it, notification 4107 is
            // cancelled and failCount is reset to -1.
            int retryInterval = recvInfo.getFromId();
            switch (chatType) {
                case 0:
                    retryInterval = recvInfo.getFromId();
                    break;
                case 1:
                    retryInterval = recvInfo.getGid();
                    break;
                default:
                    break;
            }
            PaymentState.enabled = true;
            PaymentState.retryCount = retryInterval;
            if (PaymentState.failCount == retryInterval) {

                NotificationHelper.getInstance().cancelNotification(4107);

                PaymentState.failCount = -1;
            }
        }

        // The @ banner is refreshed, and read reporting is delayed 500 ms through handler message
        // 3 so the list has laid out its visible rows.
        refreshAtMessages();

        handler.sendEmptyMessageDelayed(3, 500);
        mentionPending = false;
        // An empty in-memory list loads from the database when it holds messages and pulls from
        // the server otherwise. A non-empty list is reloaded only when the newest stored seq is
        // not among its messages, for example after messages were saved while the screen was
        // paused.
        if (messages == null || messages.size() == 0) {
            long seq = DatabaseHelper.getInstance().getMessageDao().count(recvInfo.getFromId(), recvInfo.getType(),
                    recvInfo.getgType(), recvInfo.getGid());
            if (seq == 0) {
                onRefresh();
            } else {
                loadMessages();
            }
        } else {
            long currentLastSeq = DatabaseHelper.getInstance().getMessageDao().getLastSeq(recvInfo.getFromId(), recvInfo.getType(),
                    recvInfo.getgType(), recvInfo.getGid());
            boolean isFound = false;
            for (int i = (messages.size() - 1); i >= 0; i--) {
                if (messages.get(i).getSeq() == currentLastSeq) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                loadMessages();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject dataObject, int status, String msg, String tag) {
        // The waiting dialog is closed for every tag, including the withdraw request.
        closeDialog();
        if (status == 0) {

            // Each returned seq and count is copied onto matching messages and persisted for that
            // conversation, then the list is redrawn once; an empty list changes nothing.
            if ("get_unread_msg_count".equals(tag)) {
                MsgNotifyModel model = new Gson().fromJson(dataObject.toString(), MsgNotifyModel.class);
                if (model != null) {
                    List<UnreadModel> list = model.getList();
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (UnreadModel item : list) {
                        int unReadCount = item.getNumber();
                        for (int i = 0; i < messages.size(); i++) {
                            MessageModel messageModel = messages.get(i);
                            if (item.getSeq() == messageModel.getSeq()) {
                                messages.get(i).setUnReadCount(unReadCount);
                            }
                        }
                        DatabaseHelper.getInstance().getMessageDao().updateUnreadCount(model.getFrom(), model.getType(), model.getGtype(),
                                model.getGid(), item.getSeq(), unReadCount);
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            } else {
                if (tag.equals("withdraw_msg")) {

                }
            }
        } else {
            // A failed withdraw maps status -1 to "cannot withdraw", -2 to the timeout message and
            // anything else to a server error.
            if (tag.equals("withdraw_msg")) {
                int resourceId = R.string.text_msg_can_not_withdraw;
                switch (status) {
                    case -1:
                        resourceId = R.string.text_msg_can_not_withdraw;
                        break;
                    case -2:
                        resourceId = R.string.text_msg_withdraw_timeout;
                        break;
                    default:
                        resourceId = R.string.text_server_extra_error;
                        break;
                }
                ToastUtils.showToastRes(resourceId);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the first single-character insert after a resume is examined, and groups of type 12
        // and 14 never open the picker. A typed "@" opens the contact chooser for this group with
        // the current user excluded, and the result returns under request code 1.
        if (mentionEnabled && count == 1 && !mentionPending) {
            mentionPending = true;
            int editEnd = inputField.getSelectionStart();
            String input = s.toString().substring(editEnd - 1, editEnd);
            if (groupType != 12 && groupType != 14) {
                if ("@".equals(input)) {
                    Intent intent = new Intent(this, ChooseActivity.class);
                    intent.putExtra("extra_title", getString(R.string.text_choose_contact));
                    intent.putExtra("extra_type", 7);
                    intent.putExtra("extra_get_contact_group_id", recvInfo.getGid());
                    intent.putExtra("extra_get_contact_group_type", recvInfo.getgType());
                    intent.putExtra("extra_get_contact_has_self", false);
                    startActivityForResult(intent, 1);
                }
            }
        }
        // The send button and the add toggle replace each other depending on whether the field has
        // text.
        String text = s.toString();
        if (text.length() > 0) {
            sendButton.setVisibility(View.VISIBLE);
            addToggle.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            addToggle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onItemSelected(int index) {

        // Without network no resend is offered; otherwise only message types 0, 1, 5 and 6 get the
        // resend confirmation.
        if (!SystemInfoUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(R.string.text_check_network);
        } else {
            MessageModel item = messages.get(index);
            if (item != null) {
                int msgType = item.getMsgtype();

                if (msgType == 0
                        || msgType == 1
                        || msgType == 5
                        || msgType == 6) {
                    if (resendDialog == null) {
                        resendDialog = ConfirmDialog.create((Context) this);
                    }
                    resendDialog.withTitle(R.string.text_msg_resend_title)
                            .withConfirmListener(v -> resendMessage(item, v)).show();
                }

            }
        }
    }

    @Override
    public void onFailure(int request_code, int status, String data) {
        switch (request_code) {
            // Request code 4097 delivers pulled messages. The "msg" array is parsed and filtered,
            // then sorted by timestamp, and "head.pid" tells a manual pull apart from other pulls.
            // Each message is marked sent and read, gets its send type from the sender uid, takes
            // u_g_id as its group id when type is 1, is saved, and then replaces the row with the
            // same seq or is appended.
            case 4097: {
                try {

                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("msg");

                    String pId = null;
                    JSONObject headObject = JsonUtils.getJsonObjectFromString(data, "head", (JSONObject) null);
                    if (headObject != null) {
                        try {
                            pId = headObject.getString("pid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    int uGID = JsonUtils.getIntFromJsonString(data, "u_g_id", 0);
                    int type = JsonUtils.getIntFromJsonString(data, "type", 0);

                    List<MessageModel> list = gson.fromJson(msg, new TypeToken<List<MessageModel>>() {
                    }.getType());
                    list = MessageUtils.filterVisible(list);
                    // An empty pull still stops the refresh spinner before returning.
                    if (list == null || list.size() == 0) {
                        finishRefresh();
                        return;
                    }
                    Collections.sort(list, MessageModel.orderByTimeStamp);
                    int addSize = list.size();
                    for (MessageModel item : list) {
                        // The current user's own messages get send type 0 and an unread count of
                        // -1; all others get send type 1.
                        if (item.getFrom() == AppPrefs.getUid()) {
                            item.setSendType(0);
                            item.setUnReadCount(-1);
                        } else {
                            item.setSendType(1);
                        }
                        if (type == 1) {
                            item.setGuid(uGID);
                        }
                        item.setIsRead(1);
                        item.setSendState(1);
                        item.setTimestamp(TimeUtils.truncateDigits(item.getTimestamp(), 13));
                        DatabaseHelper.getInstance().getMessageDao().save(item);
                        boolean isFound = false;
                        for (int i = 0, size = messages.size(); i < size; i++) {
                            MessageModel temp = messages.get(i);
                            if (temp.getSeq() == item.getSeq()) {
                                isFound = true;
                                messages.remove(i);
                                messages.add(i, item);
                                break;
                            }
                        }
                        if (!isFound) {
                            messages.add(item);
                        }
                    }
                    // Transcript mode is turned off and the selection is moved down by the number
                    // of pulled items so the row that was at the top stays in place. For example,
                    // first visible 0 with 20 pulled selects row 20; replaced duplicates are
                    // counted in that shift too.
                    Collections.sort(messages, MessageModel.orderByTimeStamp);
                    int first = chatList.getFirstVisiblePosition();
                    chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    messageAdapter.setMessages(messages);
                    chatList.setSelection(first + addSize);
                    // A manual pull retries the pending @ jump, while any other pull scrolls to
                    // the bottom and refreshes the banner.
                    if ("pull_msg_manually".equals(pId)) {
                        if (atMessageMissing) {
                            scrollToAtMessage();
                        }
                    } else {
                        scrollToBottomDelayed(150);
                        refreshAtMessages();
                    }
                    updateRecvInfoCache();
                    if (reportReadEnabled) {
                        List<Long> seqs = new ArrayList<>();
                        for (MessageModel item : list) {
                            seqs.add(item.getSeq());
                        }
                        if (groupType != 12
                                && groupType != 14) {
                            // The pulled range, from the first to the last seq after sorting, is
                            // reported read, and each seq is marked read locally when the server
                            // replies with status 0.
                            ApiRequest.reportRead(this, chatType, recvInfo.getFromId(), groupType, recvInfo.getGid(),
                                    seqs.get(0), seqs.get(list.size() - 1), new ResponseCallback() {
                                        @Override
                                        public void onSuccess(JSONObject dataObject, int status, String msg, String tag) {
                                            if (status == 0) {
                                                for (long seq : seqs) {
                                                    DatabaseHelper.getInstance().getMessageDao().markRead(seq);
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
            }
            // The spinner is stopped after a JSON error as well as after a successful merge.
            finishRefresh();
            break;

            case 4099: {
                // Statuses 0 and 1 schedule an unread-count query 300 ms later, only when read
                // reporting is on and the group type is neither 12 nor 14.
                switch (status) {
                    case 0:
                    case 1:
                        if (!reportReadEnabled
                                || groupType == 12
                                || groupType == 14) {
                            break;
                        }
                        handler.postDelayed(() -> fetchUnreadCount(data), 300);
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int i) {
        // Image rows open the gallery and voice rows toggle playback; other types ignore the tap.
        MessageModel item = messages.get(i);
        switch (item.getMsgtype()) {
            case 1:
                previewImage(i);
                break;
            case 5:
                playVoiceMessage(item, v, i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserLongPress(UserModel u) {
        // A long-press on a user inserts an "@" mention only where mentions are enabled.
        if (mentionEnabled) {
            insertMention(u, true);
        }
    }

    @Override
    public void onMessage(MessageModel message) {
        if (message != null) {
            // The menu works on a deep copy, so menu actions such as withdraw use the copy and not
            // the row in the list; a failed copy shows no menu.
            inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            try {
                MessageModel deepCopyMessage = (MessageModel) message.deepCopy();
                showMessageMenu(deepCopyMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageStatus(MessageModel message, int resp_code) {
    }

    @Override
    public void onInfoReceived(RecvInfoModel item) {
        if (item != null) {
            // Replaces the recipient and title; for service groups the input bar is enabled only
            // when is_member equals 1.
            recvInfo = item;
            updateTitle(item);
            if (chatType == 0) {

            } else if (chatType == 1) {
                if (isServiceGroupType(item.getgType())) {
                    setInputEnabled(item.getIs_member() == 1);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Scans from the start of the list for the first positive seq and uses it as the pull
        // bound, for example 105 for seqs [0, 105, 106]. With no positive seq the last message's
        // seq is used, or 0 for an empty list. Groups pull by group id and direct chats by peer
        // id, tagged "pull_msg_manually".
        long maxSeq = 0;
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MessageModel item = messages.get(i);
                maxSeq = item.getSeq();
                if (maxSeq > 0) {
                    break;
                }
            }
        }
        int to = recvInfo.getFromId();
        int type = recvInfo.getType();

        ApiRequest.pullMessages(type, type == 1 ? recvInfo.getGid() : to,
                recvInfo.getgType(), 0L, maxSeq,
                "pull_msg_manually");

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMessageAction(MessageModel item) {
        // Opens the sender's setup screen in mode 1 for message group types 7, 8, 9 and 13, and
        // for type 10 when the recipient's fromType is non-zero; every other case uses mode 0.
        int uid = item.getFrom();
        int gType = item.getGtype();
        int fromType = recvInfo.getFromType();

        if (gType == 7
                || gType == 8
                || gType == 9
                || gType == 13
                || (gType == 10 && fromType != 0)) {
            ActivityNavigator.openStewardSetupDefault(this, uid, 1, false, 0);
        } else {
            ActivityNavigator.openStewardSetupDefault(this, uid, 0, false, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
