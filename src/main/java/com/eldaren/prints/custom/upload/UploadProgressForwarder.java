/*
 * Stateless singleton progress handler for uploads QiniuUploader starts directly; each report goes
 * to QiniuUploader.onProgress, which does nothing.
 */
package com.eldaren.prints.custom.upload;

import com.qiniu.android.storage.UpProgressHandler;

final class UploadProgressForwarder implements UpProgressHandler {

    private static final UploadProgressForwarder INSTANCE = new UploadProgressForwarder();

    private UploadProgressForwarder() {
    }

    public static UpProgressHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void progress(String key, double percent) {
        QiniuUploader.onProgress(key, percent);
    }
}
