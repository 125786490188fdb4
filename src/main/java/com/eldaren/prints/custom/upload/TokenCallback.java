/*
 * Handles the app server's reply to an audio upload-token request and starts the Qiniu upload with
 * the returned token. Each failure path (network error, non-zero code or missing "tokenvoice")
 * shows a toast and completes the caller's UpCompletionHandler with an invalid-token ResponseInfo.
 * The caller thus hears about these failures through the same handler as a finished upload.
 */
package com.eldaren.prints.custom.upload;

import android.text.TextUtils;

import com.eldaren.prints.custom.R;
import com.eldaren.prints.custom.network.ApiClient;
import com.eldaren.prints.custom.utils.JsonUtils;
import com.eldaren.prints.custom.utils.ToastUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

class TokenCallback implements ApiClient.ResponseCallback {

    final QiniuUploader owner;
    final String filePath;
    final String fileName;
    final UpCompletionHandler callback;

    TokenCallback(QiniuUploader owner, String path, String key, UpCompletionHandler callback) {
        this.owner = owner;
        this.filePath = path;
        this.fileName = key;
        this.callback = callback;
    }

    @Override
    public void onError() {
        ToastUtils.showToastRes(R.string.text_network_request_error);
        failUpload("token request failed");
    }

    /**
     * callback must not be null; the key reported back is the generated fileName.
     */
    private void failUpload(String message) {
        callback.complete(fileName, ResponseInfo.invalidToken(message), null);
    }

    @Override
    public void onSuccess(JSONObject response, int code, String errorMsg, String pid) {
        // Reached only for replies ApiClient passed on; code 0 counts as success, and any other
        // code fails the upload.
        if (code == 0) {
            String token = JsonUtils.getStringFromJsonObject(response, "tokenvoice", (String) null);
            if (TextUtils.isEmpty(token)) {
                ToastUtils.showToastRes(R.string.text_get_token_failed);
                failUpload("no upload token");
            } else {
                // Uploads under the same fileName sent with the token request, through the
                // uploader shared with QiniuUploader.
                QiniuUploader.uploader.put(
                        filePath,
                        fileName,
                        token,
                        callback,
                        new UploadOptions(
                                null,
                                null,
                                false,
                                TokenProgressForwarder.getInstance(),
                                TokenCancelForwarder.getInstance()
                        ));
            }
        } else {
            ToastUtils.showToastRes(R.string.text_get_token_failed);
            failUpload("no upload token");
        }
    }

    // Upload progress is ignored
    static void onProgress(String key, double percent) {
    }

    // Uploads are never cancelled
    static boolean isCancelled() {
        return false;
    }
}
