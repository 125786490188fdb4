package com.eldaren.prints.custom.ui;


import org.json.JSONObject;

/**
 * Passes key, info and response unchanged to onAvatarUploaded. Unlike the trouble report upload
 * callback, it binds no model or position.
 */
final class UserInfoUploadCallback implements com.qiniu.android.a.g {
    private final UserInfoActivity activity;

    private UserInfoUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    public static com.qiniu.android.a.g create(UserInfoActivity activity) {
        return new UserInfoUploadCallback(activity);
    }

    @Override
    public void a(String key, com.qiniu.android.http.j info, JSONObject response) {
        activity.onAvatarUploaded(key, info, response);
    }
}
