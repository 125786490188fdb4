package com.eldaren.prints.custom.ui.company_home;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Qiniu completion handler that passes each finished upload on with the batch size fixed at
 * creation, so the activity can tell when the last one is done.
 */
final class UploadCallback implements UpCompletionHandler {
    private final AddProductIntroductionActivity activity;
    private final int total;

    private UploadCallback(AddProductIntroductionActivity activity, int total) {
        this.activity = activity;
        this.total = total;
    }

    public static UpCompletionHandler create(AddProductIntroductionActivity activity, int total) {
        return new UploadCallback(activity, total);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        activity.onImageUploaded(total, key, info, response);
    }
}
