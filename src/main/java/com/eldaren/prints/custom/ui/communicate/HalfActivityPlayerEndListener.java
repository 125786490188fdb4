package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivityPlayerEndListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityPlayerEndListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityPlayerEndListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the sent-voice animation at playback end, which includes errors the error
        // listener reports as unhandled.
        activity.resetSendVoiceAnim(mp);
    }
}
