/*
 * Handles the reply to a company-auth check by reading the auth state of the stored current user,
 * not the response. It then either shows a toast with that state or opens CompanyAuthActivity from
 * the activity of the message view that owns the listener.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.network.ApiClient.ResponseCallback;
import com.eldaren.prints.custom.ui.auth.CompanyAuthActivity;
import com.eldaren.prints.custom.utils.ToastUtils;

import org.json.JSONObject;

class AuthStateCallback implements ResponseCallback {

    /**
     * Gives access to the owning view's activity, which is used to start CompanyAuthActivity.
     */
    final MessageClickListener listener;

    AuthStateCallback(MessageClickListener l) {
        listener = l;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSuccess(JSONObject jsonObject, int errcode, String errmsg, String tag) {
        // The response body, errcode and errmsg are never read, so the outcome rests only on the
        // locally stored user. Nothing happens when no current user is stored.
        UserModel myUserModel = DatabaseHelper
                .getInstance().getMessageTable().getCurrentUser();
        if (myUserModel != null) {
            switch (myUserModel.getAuth()) {
                case 1: //认证中
                    ToastUtils.showToastRes(R.string.text_company_auth_state_company_authing);
                    break;
                case 2: //认证完成
                    ToastUtils.showToastRes(R.string.text_company_auth_state_company_authed);
                    break;
                case 0: //未认证
                case 3: //认证失败
                    Intent intent = new Intent(listener.view.activity, CompanyAuthActivity.class);
                    listener.view.activity.startActivity(intent);
                    break;
                // An auth value outside 0 to 3 does nothing.
                default:
                    break;
            }
        }
    }

    @Override
    public void onError() {
    }
}
