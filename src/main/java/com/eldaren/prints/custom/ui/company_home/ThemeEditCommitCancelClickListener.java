/*
 * Routes a click on the commit-cancel control of the theme edit screen to onCommitCancel, with the
 * clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ThemeEditCommitCancelClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditCommitCancelClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditCommitCancelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Holds only the activity, so no other state goes with the click.
    activity.onCommitCancel(view);
  }
}
