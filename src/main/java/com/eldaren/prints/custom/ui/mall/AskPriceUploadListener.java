/*
 * Bridges a Qiniu upload completion back to AskPriceActivity.onImageUploaded, adding the image
 * model and its index to the key, response info and JSON body the SDK supplies. create builds a
 * new listener on each call, so each upload's callback carries its own model and index.
 */
package com.eldaren.prints.custom.ui.mall;

import com.eldaren.prints.custom.models.TroubleImageModel;

import org.json.JSONObject;

final class AskPriceUploadListener implements com.qiniu.android.storage.UpCompletionHandler {
    private final AskPriceActivity activity;
    private final TroubleImageModel model;
    private final int index;

    private AskPriceUploadListener(AskPriceActivity activity, TroubleImageModel model, int index) {
        this.activity = activity;
        this.model = model;
        this.index = index;
    }

    public static com.qiniu.android.storage.UpCompletionHandler create(AskPriceActivity activity, TroubleImageModel model, int index) {
        return new AskPriceUploadListener(activity, model, index);
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        activity.onImageUploaded(model, index, key, info, response);
    }
}
