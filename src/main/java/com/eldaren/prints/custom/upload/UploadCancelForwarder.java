/*
 * Stateless singleton cancellation signal for uploads QiniuUploader starts directly, answering
 * with QiniuUploader.isCancelled, which returns false.
 */
package com.eldaren.prints.custom.upload;

import com.qiniu.android.storage.UpCancellationSignal;

final class UploadCancelForwarder implements UpCancellationSignal {

    private static final UploadCancelForwarder INSTANCE = new UploadCancelForwarder();

    private UploadCancelForwarder() {
    }

    public static UpCancellationSignal getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isCancelled() {
        return QiniuUploader.isCancelled();
    }
}
