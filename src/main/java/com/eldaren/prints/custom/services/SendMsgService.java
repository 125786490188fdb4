package com.eldaren.prints.custom.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Point;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.eldaren.prints.custom.upload.QiniuUploader;
import com.eldaren.prints.custom.utils.BitmapUtils;
import com.eldaren.prints.custom.utils.SystemInfoUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores an outgoing chat message, uploads its file first when needed, then sends it and posts
 * MessageEvent 13 updates. sendState 0 marks failure, 2 is set while sending, and 1 counts as
 * sent.
 */
public class SendMsgService extends IntentService {

    public SendMsgService() {
        super("SendMsgService");
    }

    private void uploadMedia(MessageModel model, MessageEvent event) {
        if (model != null) {
            // Maps msgtype to upload file type: 5 gives 2, 6 gives 3, and anything else (e.g. 1)
            // gives 1.
            int fileType = 1;
            int msgType = model.getMsgtype();
            if (msgType == 5) {
                fileType = 2;
            } else if (msgType == 6) {
                fileType = 3;
            }
            QiniuUploader.getInstance().uploadFile(model.getPath(), fileType, UploadCompleteCallback.create(this, model, event));
        }
    }

    /**
     * A null response counts as a failed upload, so the message is marked failed and never sent.
     */
    final void onUploadComplete(MessageModel model, MessageEvent event, String key, ResponseInfo info, JSONObject response) {
        if (response != null) {
            String path = null;
            try {
                path = response.getString("key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The uploaded key replaces the message content before sending, so both the stored row
            // and the sent message carry it.
            model.setMsg(path);

            DatabaseHelper.getInstance().getUserInfoTable().updateMessageContent(model);
            sendOrRetry(model, event);
        } else {
            ToastUtils.showToastRes(R.string.text_error_upload_failed);
            model.setSendState(0);
            DatabaseHelper.getInstance().getUserInfoTable().updateMessage(model);

            event.setMessage(model);
            EventBus.getDefault().post(event);
        }
    }

    private void sendOrRetry(MessageModel model, MessageEvent event) {
        if (model != null) {
            if (!SystemInfoUtils.isNetworkAvailable(this)) {
                model.setSendState(0);
                DatabaseHelper.getInstance().getUserInfoTable().updateMessage(model);

                event.setMessage(model);
                EventBus.getDefault().post(event);
            } else {
                event.setMessage(model);
                EventBus.getDefault().post(event);

                ApiRequest.sendMessage2(model);

                // 10秒后仍未发送成功则标记为发送失败
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10 * 1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The state is read back from the database, so only a row updated to 1
                        // within the 10 s escapes being marked failed.
                        MessageModel message = DatabaseHelper.getInstance().getUserInfoTable().queryMessage(model.getFrom(), model.getType(), model.getGtype(), model.getGuid(), model.getMsgkey());
                        if (message != null) {
                            if (message.getSendState() != 1) {
                                model.setSendState(0);
                                DatabaseHelper.getInstance().getUserInfoTable().updateMessage(model);

                                event.setMessage(model);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            MessageModel model = (MessageModel) intent.getSerializableExtra("extra_msg_model");
            if (model != null) {
                // True when no row exists yet, in which case the message is inserted; otherwise
                // the existing row is updated.
                boolean isSaved = DatabaseHelper.getInstance().getUserInfoTable().queryMessage(model.getFrom(), model.getType(), model.getGtype(), model.getGuid(), model.getMsgkey()) == null;

                MessageEvent event = new MessageEvent(13);
                switch (model.getMsgtype()) {
                    case 1:
                        // Image size is measured only for msgtype 1; a null size leaves w and h
                        // unset.
                        Point p = BitmapUtils.getImageSize(model.getPath());
                        if (p != null) {
                            model.setW(p.x);
                            model.setH(p.y);
                        }
                        break;
                    case 5:
                        ExtModel ext = new ExtModel();
                        ext.setCode(16);
                        ext.setTime(model.getFileTime());
                        model.setExt(ext);
                        break;
                }

                // The row is written before any upload or send so that later updates and the 10 s
                // check find it.
                if (!SystemInfoUtils.isNetworkAvailable(this)) {
                    model.setSendState(0);
                    if (isSaved) {
                        DatabaseHelper.getInstance().getUserInfoTable().insertMessage(model);
                    } else {
                        DatabaseHelper.getInstance().getUserInfoTable().updateMessage(model);
                    }

                    event.setMessage(model);
                    EventBus.getDefault().post(event);
                } else {
                    model.setSendState(2);
                    if (isSaved) {
                        DatabaseHelper.getInstance().getUserInfoTable().insertMessage(model);
                    } else {
                        DatabaseHelper.getInstance().getUserInfoTable().updateMessage(model);
                    }

                    event.setMessage(model);
                    EventBus.getDefault().post(event);

                    // Msgtypes 1, 5 and 6 carry a local file that is uploaded first; sending then
                    // continues in the upload callback.
                    switch (model.getMsgtype()) {
                        case 1:
                        case 5:
                        case 6:
                            uploadMedia(model, event);
                            break;
                        default:
                            sendOrRetry(model, event);
                            break;
                    }
                }
            }
        }
    }
}
