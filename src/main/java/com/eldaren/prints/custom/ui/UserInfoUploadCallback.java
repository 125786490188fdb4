/*
 * Hands the completion of a Qiniu upload, with its key, ResponseInfo and JSON response, straight
 * to onAvatarUploaded on the UserInfoActivity given to create. Unlike the report-trouble upload
 * handler, it carries no model or position.
 */
package com.eldaren.prints.custom.ui;


import org.json.JSONObject;

final class UserInfoUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {
    private final UserInfoActivity activity;

    private UserInfoUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static com.qiniu.android.storage.UpCompletionHandler create(UserInfoActivity activity) {
        return new UserInfoUploadCallback(activity);
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        activity.onAvatarUploaded(key, info, response);
    }
}
