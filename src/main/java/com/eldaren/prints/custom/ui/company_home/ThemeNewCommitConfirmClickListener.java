/*
 * Built only through create, it turns each click into one call of the activity's onCommitConfirm,
 * passing the clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms the create dialog and submits the theme.
 */
final class ThemeNewCommitConfirmClickListener implements View.OnClickListener {
  /**
   * Final, strong reference; one instance serves one activity.
   */
  private final ThemeNewActivity activity;

  private ThemeNewCommitConfirmClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewCommitConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCommitConfirm(view);
  }
}
