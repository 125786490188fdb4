/*
 * Routes a click to onCancelClick of the theme editor, with the clicked view passed through.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditorClickListener implements View.OnClickListener {
  private final ThemeEditorActivity activity;

  private ThemeEditorClickListener(ThemeEditorActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditorActivity activity) {
    return new ThemeEditorClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Holds only the activity, so any view it is set on leads to onCancelClick.
    activity.onCancelClick(view);
  }
}
