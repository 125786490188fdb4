package com.eldaren.prints.custom.services;

import com.eldaren.prints.custom.event.MessageEvent;
import com.eldaren.prints.custom.models.chat.MessageModel;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Carries the message, its event and the sending service through the asynchronous upload so the
 * result can continue the send in SendMsgService.onUploadComplete.
 */
final class UploadCompleteCallback implements UpCompletionHandler {
    private final SendMsgService service;
    private final MessageModel model;
    private final MessageEvent event;

    private UploadCompleteCallback(SendMsgService service, MessageModel model, MessageEvent event) {
        this.service = service;
        this.model = model;
        this.event = event;
    }

    public static UpCompletionHandler create(SendMsgService service, MessageModel model, MessageEvent event) {
        return new UploadCompleteCallback(service, model, event);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        service.onUploadComplete(model, event, key, info, response);
    }
}
