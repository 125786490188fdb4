/*
 * An upload completion handler for one image. It holds the fragment, the image model and the
 * number of images in the batch, and passes each completion's key string, response info and reply
 * JSON to the fragment's onUploadResult. The third field holds the batch size, not a position.
 */
package com.eldaren.prints.custom.ui.auth;

import com.eldaren.prints.custom.models.TroubleImageModel;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

final class ImageUploadCallback implements UpCompletionHandler {
    private final QuickAuthFragment fragment;
    private final TroubleImageModel model;
    private final int index;

    private ImageUploadCallback(QuickAuthFragment fragment, TroubleImageModel model, int index) {
        this.fragment = fragment;
        this.model = model;
        this.index = index;
    }

    public static UpCompletionHandler create(QuickAuthFragment fragment, TroubleImageModel model, int index) {
        return new ImageUploadCallback(fragment, model, index);
    }

    @Override
    public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
        fragment.onUploadResult(model, index, s, responseInfo, jsonObject);
    }
}
