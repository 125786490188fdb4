// Stand-in for the Qiniu upload SDK's completion callback (replaced, see UploadManager); called on
// the main thread with the key, the outcome and the server's JSON answer (null when it failed).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
