package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the send-mode dialog: the theme is sent at its start time.
 */
final class ThemeNewScheduledModeClickListener implements View.OnClickListener {
  private final ThemeNewActivity activity;

  private ThemeNewScheduledModeClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewScheduledModeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.selectScheduledMode(view);
  }
}
