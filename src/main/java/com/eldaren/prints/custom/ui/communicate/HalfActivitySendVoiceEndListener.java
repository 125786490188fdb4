/*
 * Completion listener that passes the finished MediaPlayer to resetSendVoiceAnim on
 * ChatMsgViewHalfActivity. It has no state beyond the activity, so one instance can be shared
 * among players.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class HalfActivitySendVoiceEndListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewHalfActivity activity;

    private HalfActivitySendVoiceEndListener(ChatMsgViewHalfActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewHalfActivity activity) {
        return new HalfActivitySendVoiceEndListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.resetSendVoiceAnim(mp);
    }
}
