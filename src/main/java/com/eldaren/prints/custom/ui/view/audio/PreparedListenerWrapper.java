/*
 * A stateless singleton prepared listener: when prepareAsync finishes, it hands control to
 * AudioPlayer.startPlayback, which starts the shared player.
 */
package com.eldaren.prints.custom.ui.view.audio;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class PreparedListenerWrapper implements OnPreparedListener {
    private static final PreparedListenerWrapper INSTANCE = new PreparedListenerWrapper();

    private PreparedListenerWrapper() {
    }

    public static OnPreparedListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        AudioPlayer.startPlayback(player);
    }

}
