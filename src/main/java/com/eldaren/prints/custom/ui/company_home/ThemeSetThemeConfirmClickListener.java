/*
 * Each click becomes one call of the activity's onSetNowConfirm, passing the clicked view;
 * instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Confirms setting the selected theme as the present one.
 */
final class ThemeSetThemeConfirmClickListener implements View.OnClickListener {
  /**
   * Final and held strongly while a view keeps the listener.
   */
  private final ThemeSetThemeActivity activity;

  private ThemeSetThemeConfirmClickListener(ThemeSetThemeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeSetThemeActivity activity) {
    return new ThemeSetThemeConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSetNowConfirm(view);
  }
}
