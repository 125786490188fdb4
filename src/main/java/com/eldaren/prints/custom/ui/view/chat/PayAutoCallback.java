/*
 * Shows the outcome of the automatic payment request for message code 35 as a toast. The toast
 * depends on the reply code and, on success, on the is_play flag.
 */
package com.eldaren.prints.custom.ui.view.chat;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayAutoCallback implements ResponseCallback {

    final MessageClickListener listener;

    PayAutoCallback(MessageClickListener l) {
        listener = l;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int code, String msg, String tag) {
        // A successful reply with is_play 1 shows the appoint-now message, and any other is_play
        // value shows pay-failed. A missing is_play or a different tag shows nothing. Code -1 also
        // shows the appoint-now message, and every other code shows the db-error string.
        if (code == 0) {
            if ("request_pay_auto".equals(tag)) {
                if (jsonObject.has("is_play")) {
                    try {
                        int isPlay = jsonObject.getInt("is_play");
                        if (isPlay == 1) {
                            ToastUtils.showToastRes(R.string
                                    .text_appoint_engineer_now);
                        } else {
                            ToastUtils.showToastRes(R.string
                                    .text_pay_failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (code == -1) {
            ToastUtils.showToastRes(R.string
                    .text_appoint_engineer_now);
        } else {
            ToastUtils.showToastRes(R.string
                    .text_invite_send_failed_db_error);
        }
    }

    @Override
    public void onError() {
    }
}
