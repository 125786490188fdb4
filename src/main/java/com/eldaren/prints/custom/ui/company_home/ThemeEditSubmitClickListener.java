/*
 * Routes a click on the submit control of the theme edit screen to submitTheme, with the clicked
 * view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditSubmitClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditSubmitClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditSubmitClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Each tap calls submitTheme once more; this listener does not block repeats.
    activity.submitTheme(view);
  }
}
