/*
 * Uploads local files to Qiniu cloud storage through one shared UploadManager built from a fixed
 * configuration. uploadFile names the object with buildFileName. Audio (type 2) first asks the app
 * server for an upload token and lets TokenCallback start the upload; other types use the token
 * stored in AppPrefs. Progress and cancellation go through forwarder singletons to static hooks
 * here that ignore progress and never cancel.
 */
package com.eldaren.prints.custom.upload;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.api.ApiRequest;
import com.eldaren.prints.custom.utils.AppPrefs;
import com.eldaren.prints.custom.utils.MoneyFormat;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

public class QiniuUploader {

    public static final String TAG = QiniuUploader.class.getSimpleName();
    private static QiniuUploader instance;
    /**
     * Shared with TokenCallback, which uploads through it once an audio token arrives; created by
     * the first constructor call.
     */
    static UploadManager uploader;
    /**
     * Port 80, 256 KiB chunks, files above 512 KiB sent in chunks, 10 s connect and 60 s response
     * timeouts.
     */
    private static Configuration config = new Configuration.Builder().upPort(80).chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).recorder(null).recorder(null, null).build();

    private QiniuUploader() {
        if (uploader == null) {
            uploader = new UploadManager(config);
        }
    }

    public static QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    /**
     * Example: uid 42 and type 1 give "42_image_<current millis>_<MoneyFormat.randomString(6)>";
     * types other than 1, 2 and 3 get "unknown".
     */
    public static String buildFileName(int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(AppPrefs.getUid()).append("_");
        switch (type) {
            case 1:
                builder.append("image");
                break;
            case 2:
                builder.append("audio");
                break;
            case 3:
                builder.append("video");
                break;
            default:
                builder.append("unknown");
                break;
        }
        builder.append("_").append(System.currentTimeMillis());
        builder.append("_").append(MoneyFormat.randomString(6));
        return builder.toString();
    }

    // Upload progress is ignored
    static void onProgress(String key, double percent) {
    }

    // Uploads are never cancelled
    static boolean isCancelled() {
        return false;
    }

    public void uploadFile(String path, int type, UpCompletionHandler callback) {
        String fileName = buildFileName(type);
        // Audio asks the server for a token tied to fileName; TokenCallback then uploads, or
        // completes the handler with an invalid-token result.
        if (type == 2) {
            ApiRequest.requestAudioToken(MyApplication.getInstance(), fileName,
                    new TokenCallback(this, path, fileName, callback), "get_qiniu_audio_token");
        } else {
            uploader
                    .put(
                            path,
                            buildFileName(type),
                            AppPrefs.getQiniuToken(type),

                            callback,

                            new UploadOptions(
                                    null,
                                    null,
                                    false,
                                    UploadProgressForwarder.getInstance(),
                                    UploadCancelForwarder.getInstance()
                            ));
        }
    }
}
