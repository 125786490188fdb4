/*
 * Bridges TimePicker time-change callbacks to the activity's onEndTimeChanged; create takes the
 * activity and a picker.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.TimePicker;

/**
 * Passes each change of the end time picker on, with the picker fixed at creation.
 */
final class ThemeNewEndTimeChangedListener implements TimePicker.OnTimeChangedListener {
  private final ThemeNewActivity activity;
  /**
   * Passed first on every call, ahead of the picker that raised the event; the two differ only if
   * this listener is set on some other picker.
   */
  private final TimePicker picker;

  private ThemeNewEndTimeChangedListener(ThemeNewActivity activity, TimePicker picker) {
    this.activity = activity;
    this.picker = picker;
  }

  public static TimePicker.OnTimeChangedListener create(ThemeNewActivity activity, TimePicker picker) {
    return new ThemeNewEndTimeChangedListener(activity, picker);
  }

  @Override
  public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
    // hourOfDay runs from 0 to 23, so three in the afternoon arrives as 15.
    activity.onEndTimeChanged(picker, timePicker, hourOfDay, minute);
  }
}
