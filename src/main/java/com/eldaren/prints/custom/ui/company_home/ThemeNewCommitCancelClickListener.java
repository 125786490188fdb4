/*
 * Turns each click into a call of the activity's onCommitCancel with the clicked view; instances
 * come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Cancels the create dialog.
 */
final class ThemeNewCommitCancelClickListener implements View.OnClickListener {
  /**
   * Fixed at creation and held strongly while a view keeps the listener.
   */
  private final ThemeNewActivity activity;

  private ThemeNewCommitCancelClickListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeNewActivity activity) {
    return new ThemeNewCommitCancelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCommitCancel(view);
  }
}
