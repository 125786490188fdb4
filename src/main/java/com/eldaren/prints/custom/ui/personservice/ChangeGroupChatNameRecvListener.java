/*
 * Adapts the received-info callback to a static method on the rename activity, so this object
 * holds no activity instance.
 */
package com.eldaren.prints.custom.ui.personservice;

import com.eldaren.prints.custom.callbacks.RecvInfoCallback;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;

final class ChangeGroupChatNameRecvListener implements RecvInfoCallback {
    /**
     * One shared instance is enough because the listener has no fields and sends every call to a
     * static method.
     */
    private static final ChangeGroupChatNameRecvListener INSTANCE = new ChangeGroupChatNameRecvListener();

    private ChangeGroupChatNameRecvListener() {
    }

    public static RecvInfoCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInfoReceived(RecvInfoModel model) {
        ChangeGroupChatNameActivity.notifyRecvInfo(model);
    }
}
