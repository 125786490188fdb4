/*
 * Adapts a caller's completion listener, which may be null, so that AudioPlayer.notifyCompletion
 * first releases the shared player and then calls the caller's listener.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class CompletionListenerWrapper implements OnCompletionListener {
    private final OnCompletionListener delegate;

    private CompletionListenerWrapper(OnCompletionListener delegate) {
        this.delegate = delegate;
    }

    public static OnCompletionListener wrap(OnCompletionListener listener) {
        return new CompletionListenerWrapper(listener);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioPlayer.notifyCompletion(delegate, mp);
    }

}
