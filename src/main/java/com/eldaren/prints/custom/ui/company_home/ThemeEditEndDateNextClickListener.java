/*
 * Routes a click on the end-date next control of the theme edit screen to onEndDateNext, with the
 * clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditEndDateNextClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditEndDateNextClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditEndDateNextClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Runs on each click; nothing here limits repeats.
    activity.onEndDateNext(view);
  }
}
