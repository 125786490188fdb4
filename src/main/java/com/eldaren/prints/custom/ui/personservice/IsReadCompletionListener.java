/*
 * MediaPlayer completion handler that passes the finished player to the activity's resetVoiceIcon.
 * It keeps only the activity, so one instance may be shared by several players.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.media.MediaPlayer;

final class IsReadCompletionListener implements MediaPlayer.OnCompletionListener {
  private final IsReadActivity activity;

  private IsReadCompletionListener(IsReadActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    activity.resetVoiceIcon(player);
  }

  public static MediaPlayer.OnCompletionListener create(IsReadActivity activity) {
    return new IsReadCompletionListener(activity);
  }
}
