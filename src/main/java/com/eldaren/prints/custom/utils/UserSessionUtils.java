/*
 * Answers session questions from the current user in DatabaseHelper's message table and tears down
 * a session. checkAuthenticated both answers and, for some auth states, opens the screen for that
 * state.
 */
package com.eldaren.prints.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.dao.DatabaseHelper;
import com.eldaren.prints.custom.models.UserModel;
import com.eldaren.prints.custom.common.PaymentState;
import com.eldaren.prints.custom.ui.auth.AuthingActivity;
import com.eldaren.prints.custom.ui.auth.ReAuthActivity;
import com.eldaren.prints.custom.ui.guide_register_login.LoginActivity;

public class UserSessionUtils {
    public static int getCompanyId() {
        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (userModel != null) {
            return userModel.getCompanyid();
        }
        return 0;
    }

    public static int getCompanyIconRes(int companyId) {
        // Ids below 1000000, including 0 and negatives, get the service icon: 999999 gives
        // icon_service and 1000000 gives icon_company.
        return companyId == 0 || companyId < 1000000 ? R.mipmap.icon_service : R.mipmap.icon_company;
    }

    /**
     * Clears the stored login before opening LoginActivity. NEW_TASK lets a non-Activity context
     * start it, and CLEAR_TOP drops screens above an existing login. A msgRes of 0 means no toast.
     * Also finishes the calling activity and PaymentState.currentActivity when set.
     */
    public static void logoutAndOpenLogin(Context context, int msgRes) {
        AppPrefs.clearLoginState();
        ApiRequest.startPushService();
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(loginIntent);
        if (msgRes != 0) ToastUtils.showToastRes(msgRes);
        if (context instanceof Activity) ((Activity) context).finish();
        if (PaymentState.currentActivity != null)
            PaymentState.currentActivity.finish();
    }

    public static boolean checkAuthenticated(Context context) {
        if (context == null) {
            return false;
        }
        UserModel userModel = DatabaseHelper.getInstance().getMessageTable().getCurrentUser();
        if (userModel == null) {
            return false;
        }
        // A positive company id passes regardless of auth. Otherwise auth 2 passes, 3 and 1 open
        // ReAuthActivity and AuthingActivity and fail, and any other value fails with no screen.
        if (userModel.getCompanyid() > 0) {
            return true;
        } else {
            switch (userModel.getAuth()) {
                case 3:
                    context.startActivity(new Intent(context, ReAuthActivity.class));
                    return false;
                case 2:
                    return true;
                case 1:
                    context.startActivity(new Intent(context, AuthingActivity.class));
                    return false;
            }
            return false;
        }
    }
}
