/*
 * Routes a click on the start-time confirm control of the theme edit screen to
 * onStartTimeConfirmed, with the clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditStartTimeConfirmClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditStartTimeConfirmClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditStartTimeConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity given at creation receives every click.
    activity.onStartTimeConfirmed(view);
  }
}
