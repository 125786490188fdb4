/*
 * Each click calls the activity's onStartTimeConfirm with the clicked view; create is the only way
 * to get an instance.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the start time and shows it on the start button.
 */
final class ThemeNewStartTimeConfirmClickListener implements View.OnClickListener {
  /**
   * Final, so the listener reports to the activity it was made for.
   */
  private final ThemeNewActivity activity;

  private ThemeNewStartTimeConfirmClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewStartTimeConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onStartTimeConfirm(view);
  }
}
