/*
 * Sends time changes to onEndTimeChanged of the theme edit screen, passing a picker captured at
 * creation ahead of the picker that raised the event.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.TimePicker;

final class ThemeEditTimeChangedAltListener implements TimePicker.OnTimeChangedListener {
  private final ThemeEditActivity activity;

  /**
   * Fixed at creation; it may differ from the picker the event comes from if the listener is set
   * on another one.
   */
  private final android.widget.TimePicker picker;

  private ThemeEditTimeChangedAltListener(ThemeEditActivity activity,
      android.widget.TimePicker picker) {
    this.activity = activity;
    this.picker = picker;
  }

  public static TimePicker.OnTimeChangedListener create(ThemeEditActivity activity,
      android.widget.TimePicker picker) {
    return new ThemeEditTimeChangedAltListener(activity, picker);
  }

  @Override
  public void onTimeChanged(android.widget.TimePicker timePicker, int hourOfDay, int minute) {
    // hourOfDay is in 24-hour form, 0 to 23, so 3 pm arrives as 15 whatever the picker shows.
    activity.onEndTimeChanged(picker, timePicker, hourOfDay, minute);
  }
}
