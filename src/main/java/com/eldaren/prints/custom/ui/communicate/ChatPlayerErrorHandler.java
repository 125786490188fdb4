/*
 * MediaPlayer error listener that passes the player and both error codes to onRecvVoiceError and
 * returns its answer. Under Android's contract, a false result makes the player also call its
 * completion listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class ChatPlayerErrorHandler implements MediaPlayer.OnErrorListener {
    private final ChatMsgViewActivity activity;

    private ChatPlayerErrorHandler(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(ChatMsgViewActivity activity) {
        return new ChatPlayerErrorHandler(activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return activity.onRecvVoiceError(mp, what, extra);
    }
}
