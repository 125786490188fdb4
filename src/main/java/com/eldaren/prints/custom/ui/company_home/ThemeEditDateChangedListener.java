/*
 * Sends each date change from the picker it is attached to on to setStartDate of the theme edit
 * screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.DatePicker;

final class ThemeEditDateChangedListener implements DatePicker.OnDateChangedListener {
  private final ThemeEditActivity activity;

  private ThemeEditDateChangedListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static DatePicker.OnDateChangedListener create(ThemeEditActivity activity) {
    return new ThemeEditDateChangedListener(activity);
  }

  @Override
  public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
    // monthOfYear is zero-based, so March arrives as 2 and is passed on unchanged; year and day
    // are passed as they are.
    activity.setStartDate(datePicker, year, monthOfYear, dayOfMonth);
  }
}
