/*
 * Routes a click to dismissPopup of the theme info screen, with the clicked view passed through.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeInfoClickListener implements View.OnClickListener {
  private final ThemeInfoActivity activity;

  private ThemeInfoClickListener(ThemeInfoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeInfoActivity activity) {
    return new ThemeInfoClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Holds nothing but the activity, so every click reaches dismissPopup.
    activity.dismissPopup(view);
  }
}
