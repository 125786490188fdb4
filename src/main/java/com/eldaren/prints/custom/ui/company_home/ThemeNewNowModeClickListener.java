package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Cancels the send-mode dialog: the theme goes back to being sent now.
 */
final class ThemeNewNowModeClickListener implements View.OnClickListener {
  private final ThemeNewActivity activity;

  private ThemeNewNowModeClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewNowModeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.selectNowMode(view);
  }
}
