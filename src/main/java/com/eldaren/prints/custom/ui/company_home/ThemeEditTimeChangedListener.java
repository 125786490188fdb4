/*
 * Sends time changes to onStartTimeChanged of the theme edit screen, passing a picker captured at
 * creation ahead of the picker that raised the event.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.TimePicker;

final class ThemeEditTimeChangedListener implements TimePicker.OnTimeChangedListener {
  private final ThemeEditActivity activity;

  /**
   * Kept from creation and passed on every change, beside the event's own picker.
   */
  private final android.widget.TimePicker picker;

  private ThemeEditTimeChangedListener(ThemeEditActivity activity, android.widget.TimePicker picker) {
    this.activity = activity;
    this.picker = picker;
  }

  public static TimePicker.OnTimeChangedListener create(ThemeEditActivity activity,
      android.widget.TimePicker picker) {
    return new ThemeEditTimeChangedListener(activity, picker);
  }

  @Override
  public void onTimeChanged(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
    // hourOfDay runs from 0 to 23 and minute from 0 to 59; 9:05 pm arrives as 21 and 5.
    activity.onStartTimeChanged(picker, timePicker, hourOfDay, minute);
  }
}
