package com.eldaren.prints.custom.ui.view.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.text.TextUtils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.utils.SystemInfoUtils;

import java.io.IOException;

public class AudioPlayer {
    private static boolean playing;
    /**
     * The one player shared by all callers; it is null until play creates it and becomes null
     * again after release.
     */
    private static MediaPlayer player;

    public static void stopIfPlaying() {
        if (player != null && player.isPlaying()) {
            player.stop();
            playing = false;
        }
    }

    /**
     * Starting a new path while another plays abandons the old source, because an existing player
     * is reset before the new data source is set.
     */
    public static void play(String path, OnCompletionListener completionListener, OnErrorListener errorListener) {
        // An empty or null path is reported as what -1, extra -1 with a null player, and any
        // current playback is torn down.
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) {
                errorListener.onError(null, -1, -1);
            }
            stopIfPlaying();
            release();
            return;
        }

        if (path.startsWith("http://")) { // is network audio
            boolean isNetworkAvailable = SystemInfoUtils.isNetworkAvailable(MyApplication.getInstance());
            if (!isNetworkAvailable) {
                if (errorListener != null) {
                    errorListener.onError(null, -2, -2);
                }
                stopIfPlaying();
                release();
                return;
            }
        }

        if (player == null) {
            player = new MediaPlayer();
        } else {
            // reset returns a reused player to the idle state that setDataSource needs.
            player.reset();
        }
        try {
            player.setOnErrorListener(ErrorListenerWrapper.wrap(errorListener));
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(CompletionListenerWrapper.wrap(completionListener));
            player.setDataSource(path);
            player.setOnPreparedListener(PreparedListenerWrapper.getInstance());
            // prepareAsync returns at once; playback begins later, from the prepared callback.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A synchronous setDataSource failure goes through the same stop, release and notify
            // path as asynchronous errors.
            handleError(errorListener, null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The player is released first, so the listener can call play again and get a fresh player.
     */
    static void notifyCompletion(OnCompletionListener completionListener, MediaPlayer mp) {
        release();
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    static void startPlayback(MediaPlayer mp) {
        player.start();
    }

    static boolean handleError(OnErrorListener errorListener, MediaPlayer mp, int what, int extra) {
        stopIfPlaying();
        release();
        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }
        return false;
    }

    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
