/*
 * Error listener that forwards the player and its what and extra codes to onSendVoiceError and
 * returns that boolean to MediaPlayer. MediaPlayer treats false as unhandled and then calls the
 * completion listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivitySendVoiceErrorListener implements MediaPlayer.OnErrorListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivitySendVoiceErrorListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivitySendVoiceErrorListener(activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return activity.onSendVoiceError(mp, what, extra);
    }
}
