/*
 * Bridges DatePicker date-change callbacks to the activity's setEndDate; instances are obtained
 * through create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.DatePicker;

/**
 * Stores each date the end date picker moves to.
 */
final class ThemeNewEndDateChangedListener implements DatePicker.OnDateChangedListener {
  private final ThemeNewActivity activity;

  private ThemeNewEndDateChangedListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static DatePicker.OnDateChangedListener create(ThemeNewActivity activity) {
    return new ThemeNewEndDateChangedListener(activity);
  }

  @Override
  public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
    // Values pass on unchanged; monthOfYear counts from zero, so the sixth month arrives as 5.
    activity.setEndDate(datePicker, year, monthOfYear, dayOfMonth);
  }
}
