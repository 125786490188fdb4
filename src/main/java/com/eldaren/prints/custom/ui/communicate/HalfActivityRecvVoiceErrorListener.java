/*
 * MediaPlayer error listener that forwards the player and its what and extra codes to
 * onRecvVoiceError and returns that result. Under Android's contract, returning false also makes
 * the player invoke its completion listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivityRecvVoiceErrorListener implements MediaPlayer.OnErrorListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityRecvVoiceErrorListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityRecvVoiceErrorListener(activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return activity.onRecvVoiceError(mp, what, extra);
    }
}
