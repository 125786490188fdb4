package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivityPlayerErrorListener implements MediaPlayer.OnErrorListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityPlayerErrorListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnErrorListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityPlayerErrorListener(activity);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // A false result makes MediaPlayer call the completion listener too; true stops error
        // handling at this point.
        return activity.onSendVoiceError(mp, what, extra);
    }
}
