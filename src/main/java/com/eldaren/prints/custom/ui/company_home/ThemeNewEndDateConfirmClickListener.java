package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the end date and goes on to the end time picker.
 */
final class ThemeNewEndDateConfirmClickListener implements View.OnClickListener {
  private final ThemeNewActivity activity;

  private ThemeNewEndDateConfirmClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewEndDateConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onEndDateConfirm(view);
  }
}
