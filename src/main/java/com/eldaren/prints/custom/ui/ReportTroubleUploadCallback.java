/*
 * Receives the completion of a Qiniu storage upload and hands it to onImageUploaded on
 * ReportTroubleActivity, together with the TroubleImageModel and position fixed at create.
 */
package com.eldaren.prints.custom.ui;

import com.eldaren.prints.custom.models.TroubleImageModel;


import org.json.JSONObject;

final class ReportTroubleUploadCallback implements com.qiniu.android.storage.UpCompletionHandler {
    private final ReportTroubleActivity activity;
    private final TroubleImageModel model;
    /**
     * Captured at create, so each completion carries the slot it was created for, whatever order
     * the uploads finish in.
     */
    private final int position;

    private ReportTroubleUploadCallback(ReportTroubleActivity activity, TroubleImageModel model, int position) {
        this.activity = activity;
        this.model = model;
        this.position = position;
    }

    public static com.qiniu.android.storage.UpCompletionHandler create(ReportTroubleActivity activity, TroubleImageModel model, int position) {
        return new ReportTroubleUploadCallback(activity, model, position);
    }

    @Override
    public void complete(String key, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
        // The key, response info and JSON response are passed through untouched; judging whether
        // the upload succeeded is left to onImageUploaded.
        activity.onImageUploaded(model, position, key, info, response);
    }
}
