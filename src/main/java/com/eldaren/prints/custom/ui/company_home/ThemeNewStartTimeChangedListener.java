/*
 * Bridges TimePicker time-change callbacks to the activity's onStartTimeChanged; create takes the
 * activity and a picker.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.TimePicker;

/**
 * Passes each change of the start time picker on, with the picker fixed at creation.
 */
final class ThemeNewStartTimeChangedListener implements TimePicker.OnTimeChangedListener {
  private final ThemeNewActivity activity;
  /**
   * Given to create and passed first on every call; the second argument is whichever picker raised
   * the event.
   */
  private final TimePicker picker;

  private ThemeNewStartTimeChangedListener(ThemeNewActivity activity, TimePicker picker) {
    this.activity = activity;
    this.picker = picker;
  }

  public static TimePicker.OnTimeChangedListener create(ThemeNewActivity activity, TimePicker picker) {
    return new ThemeNewStartTimeChangedListener(activity, picker);
  }

  @Override
  public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
    // hourOfDay is on a 24-hour scale, so nine in the evening arrives as 21.
    activity.onStartTimeChanged(picker, timePicker, hourOfDay, minute);
  }
}
