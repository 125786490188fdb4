package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the end time and shows it on the end button.
 */
final class ThemeNewEndTimeConfirmClickListener implements View.OnClickListener {
  private final ThemeNewActivity activity;

  private ThemeNewEndTimeConfirmClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewEndTimeConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onEndTimeConfirm(view);
  }
}
