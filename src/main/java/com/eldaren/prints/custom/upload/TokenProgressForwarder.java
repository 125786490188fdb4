/*
 * Stateless singleton progress handler for token-based audio uploads; each progress report goes to
 * TokenCallback.onProgress, which does nothing.
 */
package com.eldaren.prints.custom.upload;

import com.qiniu.android.storage.UpProgressHandler;

final class TokenProgressForwarder implements UpProgressHandler {

    private static final TokenProgressForwarder INSTANCE = new TokenProgressForwarder();

    private TokenProgressForwarder() {
    }

    public static UpProgressHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void progress(String key, double percent) {
        TokenCallback.onProgress(key, percent);
    }
}
