/*
 * Opens the group chat returned by the group request for message code 44. If the contact info
 * table has no receive-info record for the group, it saves one first.
 */
package com.eldaren.prints.custom.ui.view.chat;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.manager.ActivityNavigator;
import com.eldaren.prints.custom.models.chat.RecvInfoModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

class RecvInfoCallback implements ResponseCallback {

    final MessageClickListener listener;

    RecvInfoCallback(MessageClickListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(JSONObject response, int code, String msg, String tag) {
        //打开聊天
        int gtype = JsonUtils.getIntFromJsonObject(response, "gtype", -1);
        int gid = JsonUtils.getIntFromJsonObject(response, "gid", -1);
        // The reply code is not checked. The response has to carry both gtype and gid, and if
        // either lookup returns -1, an error toast is shown instead.
        if (gtype != -1 && gid != -1) {
            RecvInfoModel model = DatabaseHelper
                    .getInstance()
                    .getContactsInfoTable()
                    .findRecvInfo(0, 1, gtype, gid);
            if (model == null) {
                //保存群信息
                model = new RecvInfoModel();
                model.setGid(gid);
                model.setgType(gtype);
                model.setType(1);
                model.setFromId(0);
                // updateTime is stored in milliseconds and timestamp in seconds, so the same
                // moment is written in two units.
                model.setUpdateTime(System.currentTimeMillis());
                model.setTimestamp(System.currentTimeMillis() / 1000L);
                DatabaseHelper.getInstance().getContactsInfoTable()
                        .saveRecvInfo(model);
            }
            // Passes 0 and 1, the same values used in the lookup above, together with the group's
            // type and id.
            ActivityNavigator.openChatByRecvInfoFromContext
                    (
                            listener.view.activity, 0, 1, gtype,
                            gid, null);
        } else {
            ToastUtils.showToastRes(R.string
                    .text_extra_error);
        }
    }

    @Override
    public void onError() {
    }
}
