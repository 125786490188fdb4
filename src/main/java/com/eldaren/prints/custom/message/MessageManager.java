package com.eldaren.prints.custom.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.manager.NotificationHelper;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.models.chat.UnreadModel;
import com.eldaren.prints.custom.observer.MessageDispatcher;
import com.eldaren.prints.custom.ui.BaseActivity;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.Logger;
import com.eldaren.prints.custom.utils.MessageUtils;
import com.eldaren.prints.custom.utils.TimeUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes what the server sends over the WebSocket and hands it on: pushed chat messages are stored
 * with their conversation and announced (EventBus, in-app broadcast or notification), other
 * frames go to the dispatchers registered on the DispatchHandler (the chat screens' workers and
 * the update manager) as a Message whose what is a request code and whose obj is the frame text.
 * Everything is handled on the main thread.
 *
 * WebSocket frames are JSON with head.cmd (and head.pid, the requester's tag) and a top-level ret.
 */
public class MessageManager {

    private static final String TAG = MessageManager.class.getSimpleName();

    /** Login answer; ret 0 refreshes the conversation list (request code 4098). */
    public static final int CMD_LOGIN = 101;
    /** Heartbeat answer, handled by PushService itself. */
    public static final int CMD_HEARTBEAT = 102;
    /** Answer to a sent chat message: msgkey, seq, timestamp, type, from, to, gtype, guid. */
    public static final int CMD_SEND_MSG = 103;
    /** Answer to pullMessages: type, u_g_id and the list "msg"; handed on as request code 4097. */
    public static final int CMD_PULL_MSG = 104;
    /** A chat message pushed by the server: "msg" holds one message (or a list). */
    public static final int CMD_PUSH_MSG = 105;
    /** Read counts pushed by the server: type, from, gtype, gid and the list "unread" of seq/number. */
    public static final int CMD_READ_NOTIFY = 106;

    /** Request code of pulled chat history (ChatCallback.onFailure). */
    public static final int REQUEST_PULL_MESSAGES = 4097;
    /** Request code that makes the conversation list reload. */
    public static final int REQUEST_CONVERSATIONS = 4098;

    private static MessageManager instance;

    private final DispatchHandler handler;

    private MessageManager() {
        handler = new DispatchHandler(Looper.getMainLooper());
    }

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public DispatchHandler getDispatcher() {
        return handler;
    }

    public void addRequest(MessageDispatcher dispatcher, String key) {
        handler.addRequest(dispatcher, key);
    }

    public void removeRequest(MessageDispatcher dispatcher, String key) {
        handler.removeRequest(dispatcher, key);
    }

    /**
     * Drops the queued, not yet delivered messages of this request code.
     */
    public void cancelMessages(int requestCode) {
        handler.removeMessages(requestCode);
    }

    /**
     * Deletes the file at this path; a missing file or an empty path is ignored.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Logger.warn(TAG, "cannot delete " + path);
        }
    }

    /**
     * Called before a message is sent to another conversation than the one on screen (forward,
     * recommend): the target conversation takes the message as its last one, so the conversation
     * list shows it.
     */
    public static void setPendingMessage(MessageModel message) {
        if (message == null) {
            return;
        }
        RecvInfoModel recvInfo = findConversation(message);
        DatabaseHelper.getInstance().getContactsInfoTable().updateWithMessage(recvInfo, message);
        EventBus.getDefault().post(new MessageEvent(1));
    }

    /**
     * Takes one WebSocket frame; may be called from any thread.
     */
    public void handleServerMessage(final String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onServerMessage(payload);
                } catch (JSONException e) {
                    Logger.error(TAG, "bad frame " + payload, e);
                }
            }
        });
    }

    private void onServerMessage(String payload) throws JSONException {
        JSONObject frame = new JSONObject(payload);
        int cmd = MessageUtils.getCmd(payload);
        switch (cmd) {
            case CMD_LOGIN:
                if (frame.optInt("ret", -1) == 0) {
                    dispatch(REQUEST_CONVERSATIONS, payload);
                }
                break;
            case CMD_SEND_MSG:
                onSendResult(frame);
                break;
            case CMD_PULL_MSG:
                dispatch(REQUEST_PULL_MESSAGES, payload);
                break;
            case CMD_PUSH_MSG:
                onPushedMessages(frame);
                break;
            case CMD_READ_NOTIFY:
                onReadNotify(frame);
                break;
            default:
                dispatch(cmd, payload);
                break;
        }
    }

    /**
     * Hands the frame to every registered dispatcher as a Message(what = requestCode, obj = text).
     */
    private void dispatch(int requestCode, String payload) {
        handler.obtainMessage(requestCode, payload).sendToTarget();
    }

    /**
     * The server's answer to a sent message: the stored row (found by msgkey) takes the seq and
     * time the server gave and counts as sent; the chat screen gets it as MessageEvent 13.
     */
    private void onSendResult(JSONObject frame) {
        MessageModel message = new MessageModel();
        message.setMsgkey(frame.optLong("msgkey"));
        message.setType(frame.optInt("type"));
        message.setFrom(frame.optInt("from", AppPrefs.getUid()));
        message.setTo(frame.optInt("to"));
        message.setGtype(frame.optInt("gtype"));
        message.setGuid(frame.optInt("guid"));
        MessageModel stored = DatabaseHelper.getInstance().getUserInfoTable().queryMessage(message.getFrom(),
                message.getType(), message.getGtype(), message.getGuid(), message.getMsgkey());
        if (stored != null) {
            message = stored;
        }
        boolean sent = frame.optInt("ret", -1) == 0;
        message.setSendState(sent ? 1 : 0);
        if (sent) {
            message.setSeq(frame.optLong("seq"));
            message.setTimestamp(TimeUtils.truncateDigits(frame.optLong("timestamp", System.currentTimeMillis()), 13));
        }
        DatabaseHelper.getInstance().getUserInfoTable().updateSendInfo(message);

        MessageEvent event = new MessageEvent(13);
        event.setMessage(message);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new MessageEvent(1));
    }

    private void onPushedMessages(JSONObject frame) throws JSONException {
        List<MessageModel> messages = new ArrayList<MessageModel>();
        Gson gson = new Gson();
        JSONArray list = frame.optJSONArray("msg");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                messages.add(gson.fromJson(list.getJSONObject(i).toString(), MessageModel.class));
            }
        } else if (frame.optJSONObject("msg") != null) {
            messages.add(gson.fromJson(frame.getJSONObject("msg").toString(), MessageModel.class));
        }
        for (MessageModel message : messages) {
            onPushedMessage(frame, message);
        }
        if (!messages.isEmpty()) {
            EventBus.getDefault().post(new MessageEvent(1));
        }
    }

    /**
     * Stores one pushed message and its conversation. When that conversation is on screen the
     * chat screen gets it as pulled history (4097); otherwise the user is told, by the in-app
     * message bar while the app runs or by a notification, unless the conversation is muted.
     */
    private void onPushedMessage(JSONObject frame, MessageModel message) throws JSONException {
        int uid = AppPrefs.getUid();
        boolean own = message.getFrom() == uid;
        message.setSendType(own ? 0 : 1);
        message.setSendState(1);
        message.setIsRead(own ? 1 : 0);
        message.setTimestamp(TimeUtils.truncateDigits(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis(), 13));
        DatabaseHelper.getInstance().getUserInfoTable().saveMessage(message);

        RecvInfoModel recvInfo = findConversation(message);
        int conversationId = message.getType() == 1 ? message.getGuid() : recvInfo.getFromId();
        boolean onScreen = PaymentState.enabled && PaymentState.retryCount == conversationId;
        if (!own && !onScreen) {
            recvInfo.setUnReadCount(recvInfo.getUnReadCount() + 1);
        }
        recvInfo.setMsgType(message.getMsgtype());
        DatabaseHelper.getInstance().getContactsInfoTable().updateWithMessage(recvInfo, message);

        if (onScreen) {
            JSONObject pulled = new JSONObject();
            pulled.put("head", frame.optJSONObject("head"));
            pulled.put("ret", 0);
            pulled.put("type", message.getType());
            pulled.put("u_g_id", conversationId);
            pulled.put("msg", new JSONArray().put(new JSONObject(new Gson().toJson(message))));
            dispatch(REQUEST_PULL_MESSAGES, pulled.toString());
        } else if (!own && recvInfo.getIsUnDisturb() != 1) {
            message.setRecvInfoModel(recvInfo);
            if (PaymentState.currentActivity != null) {
                Intent intent = new Intent(BaseActivity.ACTION_APP_MSG);
                intent.putExtra(BaseActivity.EXTRA_APP_MSG_DATA, message);
                LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
            } else {
                NotificationHelper.getInstance().showMessageNotification(message);
            }
        }
    }

    /**
     * Read counts of this user's messages; the chat screen takes them as MessageEvent 4.
     */
    private void onReadNotify(JSONObject frame) throws JSONException {
        MessageEvent event = new MessageEvent(4);
        event.setChatType(frame.optInt("type"));
        event.setFromId(frame.optInt("from"));
        event.setGroupType(frame.optInt("gtype"));
        event.setGroupId(frame.optInt("gid"));
        List<UnreadModel> unreadList = new ArrayList<UnreadModel>();
        JSONArray list = frame.optJSONArray("unread");
        if (list != null) {
            Gson gson = new Gson();
            for (int i = 0; i < list.length(); i++) {
                unreadList.add(gson.fromJson(list.getJSONObject(i).toString(), UnreadModel.class));
            }
        }
        event.setUnreadList(unreadList);
        EventBus.getDefault().post(event);
    }

    /**
     * The stored conversation a message belongs to, or a new one: the peer for a single chat,
     * the group (gtype, guid) for a group chat.
     */
    private static RecvInfoModel findConversation(MessageModel message) {
        int type = message.getType();
        int peer = message.getFrom() == AppPrefs.getUid() ? message.getTo() : message.getFrom();
        int gType = type == 1 ? message.getGtype() : 0;
        int gid = type == 1 ? message.getGuid() : 0;
        RecvInfoModel recvInfo = DatabaseHelper.getInstance().getContactsInfoTable()
                .queryRecvInfo(peer, type, gType, gid);
        if (recvInfo == null) {
            recvInfo = new RecvInfoModel();
            recvInfo.setFromId(type == 1 ? message.getTo() : peer);
            recvInfo.setType(type);
            recvInfo.setgType(gType);
            recvInfo.setGid(gid);
        }
        return recvInfo;
    }
}
