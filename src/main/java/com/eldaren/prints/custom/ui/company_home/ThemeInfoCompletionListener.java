/*
 * Calls resetPlayingView of the theme info screen when a media player reaches the end of its
 * playback.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.media.MediaPlayer;

final class ThemeInfoCompletionListener implements MediaPlayer.OnCompletionListener {
  private final ThemeInfoActivity activity;

  private ThemeInfoCompletionListener(ThemeInfoActivity activity) {
    this.activity = activity;
  }

  public static MediaPlayer.OnCompletionListener create(ThemeInfoActivity activity) {
    return new ThemeInfoCompletionListener(activity);
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    // MediaPlayer calls this on completion of playback, not on stop or error, and the finished
    // player is passed on.
    activity.resetPlayingView(player);
  }
}
