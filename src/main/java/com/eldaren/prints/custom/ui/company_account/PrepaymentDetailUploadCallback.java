/*
 * Qiniu upload completion handler that forwards the finished upload's key, ResponseInfo and JSON
 * response body to PrepaymentDetailActivity.onUploadComplete.
 */
package com.eldaren.prints.custom.ui.company_account;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class PrepaymentDetailUploadCallback implements UpCompletionHandler {

    private final PrepaymentDetailActivity activity;
    /**
     * Fixed per handler and passed first on completion, so handlers made with different codes
     * reach the same activity method yet stay distinguishable there.
     */
    private final int requestCode;

    private PrepaymentDetailUploadCallback(PrepaymentDetailActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static UpCompletionHandler create(PrepaymentDetailActivity activity, int requestCode) {
        return new PrepaymentDetailUploadCallback(activity, requestCode);
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        activity.onUploadComplete(requestCode, key, info, response);
    }
}
