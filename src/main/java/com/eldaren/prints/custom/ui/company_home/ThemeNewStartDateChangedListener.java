/*
 * Bridges DatePicker date-change callbacks to the activity's setStartDate; instances come only
 * from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.DatePicker;

/**
 * Stores each date the start date picker moves to.
 */
final class ThemeNewStartDateChangedListener implements DatePicker.OnDateChangedListener {
  private final ThemeNewActivity activity;

  private ThemeNewStartDateChangedListener(ThemeNewActivity activity) {
    this.activity = activity;
  }

  public static DatePicker.OnDateChangedListener create(ThemeNewActivity activity) {
    return new ThemeNewStartDateChangedListener(activity);
  }

  @Override
  public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
    // monthOfYear is zero-based, so the first month arrives as 0; every value passes on unchanged.
    activity.setStartDate(datePicker, year, monthOfYear, dayOfMonth);
  }
}
