/*
 * Handles the community-membership reply for a tapped message. Members go straight into the
 * community chat, and anyone else is sent to the community info page. The community id is read
 * from the message's ext, which is held next to the listener that supplies the activity.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.content.Intent;

import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.company_home.CommunityInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class CommunityCheckCallback implements ResponseCallback {

    final MessageClickListener listener;
    final ExtModel ext;

    CommunityCheckCallback(MessageClickListener l, ExtModel e) {
        listener = l;
        ext = e;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg,
                          String tag) {
        // Nothing happens for a nonzero code or when the response has no in_community key. A
        // non-integer value is caught and only logged.
        if (code == 0) {
            if (jsonObject.has("in_community")) {
                try {
                    int status = jsonObject.getInt("in_community");
                    if (status == 1) { //已加入
                        // Opens the chat from the activity with the fixed arguments 0, 1 and 14,
                        // plus the community id and an empty string.
                        ActivityNavigator.openChatByRecvInfoFromContext(
                                listener.view.activity, 0, 1,
                            14, ext.getCommunity_id(), "");
                    } else { //申请加入
                        Intent intent = new Intent(listener.view.activity, CommunityInfoActivity.class);
                        intent.putExtra("key_community_id",
                                ext.getCommunity_id());
                        listener.view.activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError() {
    }
}
