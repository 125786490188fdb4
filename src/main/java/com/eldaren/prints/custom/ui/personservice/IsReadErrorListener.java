/*
 * MediaPlayer error handler that hands the player and its what and extra codes to
 * onVoicePlaybackError and returns its answer. Under MediaPlayer's contract, returning false makes
 * the player also call its completion listener.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.media.MediaPlayer;

final class IsReadErrorListener implements MediaPlayer.OnErrorListener {
  private final IsReadActivity activity;

  private IsReadErrorListener(IsReadActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    return activity.onVoicePlaybackError(player, what, extra);
  }

  public static MediaPlayer.OnErrorListener create(IsReadActivity activity) {
    return new IsReadErrorListener(activity);
  }
}
