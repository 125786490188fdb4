package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the start date and goes on to the start time picker.
 */
final class ThemeNewStartDateConfirmClickListener implements View.OnClickListener {
  private final ThemeNewActivity activity;

  private ThemeNewStartDateConfirmClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewStartDateConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onStartDateConfirm(view);
  }
}
