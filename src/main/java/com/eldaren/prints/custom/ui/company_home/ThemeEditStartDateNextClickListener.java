/*
 * Routes a click on the start-date next control of the theme edit screen to onStartDateNext, with
 * the clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditStartDateNextClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditStartDateNextClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditStartDateNextClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Each click calls the activity; nothing here debounces or filters clicks.
    activity.onStartDateNext(view);
  }
}
