package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * This click confirms the end time through onEndTimeConfirmed. The listener keeps no other state.
 */
final class ThemeEditEndTimeClickListener implements View.OnClickListener {
  private final ThemeEditActivity activity;

  private ThemeEditEndTimeClickListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ThemeEditActivity activity) {
    return new ThemeEditEndTimeClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onEndTimeConfirmed(view);
  }
}
