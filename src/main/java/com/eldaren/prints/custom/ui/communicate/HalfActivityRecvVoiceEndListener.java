/*
 * MediaPlayer completion listener that passes the finished player to resetRecvVoiceAnim on
 * ChatMsgViewHalfActivity when playback ends. It stores nothing else, so it carries no per-player
 * state.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivityRecvVoiceEndListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivityRecvVoiceEndListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivityRecvVoiceEndListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.resetRecvVoiceAnim(mp);
    }
}
