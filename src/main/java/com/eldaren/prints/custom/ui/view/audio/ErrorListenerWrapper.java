/*
 * Routes MediaPlayer errors into AudioPlayer.handleError, which stops and releases the shared
 * player, calls the caller's listener if there is one, and returns false to MediaPlayer.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

final class ErrorListenerWrapper implements OnErrorListener {
    private final OnErrorListener delegate;

    private ErrorListenerWrapper(OnErrorListener delegate) {
        this.delegate = delegate;
    }

    public static OnErrorListener wrap(OnErrorListener listener) {
        return new ErrorListenerWrapper(listener);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return AudioPlayer.handleError(delegate, mp, what, extra);
    }

}
