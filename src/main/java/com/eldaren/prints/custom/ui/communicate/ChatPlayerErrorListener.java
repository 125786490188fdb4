/*
 * Error listener that forwards the player and its what and extra codes to onSendVoiceError. The
 * returned boolean tells MediaPlayer whether the error was handled, and false also triggers the
 * completion listener.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class ChatPlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final ChatMsgViewActivity activity;

    private ChatPlayerErrorListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(ChatMsgViewActivity activity) {
        return new ChatPlayerErrorListener(activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return activity.onSendVoiceError(mp, what, extra);
    }
}
