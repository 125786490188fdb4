/*
 * Routes a click on the confirm control of the theme editor to onConfirmClick, with the clicked
 * view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditorConfirmClickListener implements View.OnClickListener {
  private final ThemeEditorActivity activity;

  private ThemeEditorConfirmClickListener(ThemeEditorActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditorActivity activity) {
    return new ThemeEditorConfirmClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity is fixed at creation; each click goes to onConfirmClick of that instance.
    activity.onConfirmClick(view);
  }
}
