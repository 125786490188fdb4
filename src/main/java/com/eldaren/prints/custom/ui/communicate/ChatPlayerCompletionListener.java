/*
 * When the MediaPlayer reports completion, the player that finished is passed to the activity's
 * onRecvVoiceComplete. The listener holds only the activity reference, so it carries no per-player
 * state.
 */
package com.eldaren.prints.custom.ui.communicate;

import android.media.MediaPlayer;

final class ChatPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ChatMsgViewActivity activity;

    private ChatPlayerCompletionListener(ChatMsgViewActivity activity) {
        this.activity = activity;
    }

    public static MediaPlayer.OnCompletionListener create(ChatMsgViewActivity activity) {
        return new ChatPlayerCompletionListener(activity);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.onRecvVoiceComplete(mp);
    }
}
