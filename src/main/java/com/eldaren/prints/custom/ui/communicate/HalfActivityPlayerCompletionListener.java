package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivityPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityPlayerCompletionListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityPlayerCompletionListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called when received-voice playback finishes, and also after an error whose listener
        // returned false.
        activity.resetRecvVoiceAnim(mp);
    }
}
