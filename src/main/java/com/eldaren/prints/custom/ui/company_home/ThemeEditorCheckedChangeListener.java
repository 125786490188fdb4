/*
 * Passes each on or off change of a compound button to onSwitchChanged of the theme editor, with
 * the button and its new state.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.CompoundButton;

final class ThemeEditorCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private final ThemeEditorActivity activity;

  private ThemeEditorCheckedChangeListener(ThemeEditorActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(ThemeEditorActivity activity) {
    return new ThemeEditorCheckedChangeListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Fires on programmatic changes as well as taps, so setChecked calls also reach
    // onSwitchChanged.
    activity.onSwitchChanged(button, isChecked);
  }
}
