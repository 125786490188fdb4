/*
 * Handles the company-auth check started from an invite message, based on the stored current
 * user's auth state. It shows a toast for a check in progress, opens the add-contact screen
 * prefilled from the message's ext, or opens CompanyAuthActivity. The response itself is not read,
 * and nothing happens when no current user is stored.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.models.chat.ExtModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.AddContactActivity;
import com.eldaren.prints.custom.ui.auth.CompanyAuthActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

class CompanyAuthCheckCallback implements ResponseCallback {
    final MessageClickListener listener;
    final ExtModel ext;

    CompanyAuthCheckCallback(MessageClickListener l, ExtModel e) {
        listener = l;
        ext = e;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSuccess(JSONObject jsonObject, int errcode, String errmsg, String tag) {
        UserModel myUserModel = DatabaseHelper.getInstance()
                .getMessageTable().getCurrentUser();
        if (myUserModel != null) {
            // Only cases 2, 0 and 3 build an intent, and each starts it right away, so the null
            // initial value is never passed on.
            Intent intent = null;
            switch (myUserModel.getAuth()) {
                case 1: //认证中
                    ToastUtils.showToastRes(R.string.text_company_auth_state_company_authing);
                    break;
                case 2: //认证完成
                    // This AddContactActivity comes from the ui package, not the personservice one
                    // that message code 38 opens. It receives the invitee's name, phone, level id
                    // and level name as extras.
                    intent = new Intent(listener.view.activity, AddContactActivity.class);
                    intent.putExtra("extra_invite_user_name", ext.getName());
                    intent.putExtra("extra_invite_user_phone", ext.getPhone());
                    intent.putExtra("extra_invite_user_level_id", ext.getLevelid());
                    intent.putExtra("extra_invite_user_level_name", ext.getLevelname());
                    listener.view.activity.startActivity(intent);
                    break;
                case 0: //未认证
                case 3: //认证失败
                    intent = new Intent(listener.view.activity, CompanyAuthActivity.class);
                    listener.view.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError() {
    }
}
