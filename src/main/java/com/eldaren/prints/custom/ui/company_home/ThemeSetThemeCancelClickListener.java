/*
 * Each click becomes one call of the activity's onDialogCancel with the clicked view; only create
 * builds an instance.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Cancels the set-now dialog.
 */
final class ThemeSetThemeCancelClickListener implements View.OnClickListener {
  /**
   * Held strongly for as long as a view keeps the listener.
   */
  private final ThemeSetThemeActivity activity;

  private ThemeSetThemeCancelClickListener(ThemeSetThemeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeSetThemeActivity activity) {
    return new ThemeSetThemeCancelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDialogCancel(view);
  }
}
