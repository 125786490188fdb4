/*
 * Stateless singleton cancellation signal for token-based audio uploads, answering with
 * TokenCallback.isCancelled, which returns false.
 */
package com.eldaren.prints.custom.upload;

import com.qiniu.android.storage.UpCancellationSignal;

final class TokenCancelForwarder implements UpCancellationSignal {

    private static final TokenCancelForwarder INSTANCE = new TokenCancelForwarder();

    private TokenCancelForwarder() {
    }

    public static UpCancellationSignal getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isCancelled() {
        return TokenCallback.isCancelled();
    }
}
