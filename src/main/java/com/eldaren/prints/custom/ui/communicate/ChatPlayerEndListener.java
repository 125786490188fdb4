/*
 * MediaPlayer completion listener that forwards the finished player to onSendVoiceComplete. Apart
 * from the activity reference it keeps no state, so one instance can serve several players.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class ChatPlayerEndListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewActivity activity;

    private ChatPlayerEndListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewActivity activity) {
        return new ChatPlayerEndListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.onSendVoiceComplete(mp);
    }
}
