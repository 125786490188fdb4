/*
 * Sends each date change from the picker it is attached to on to setEndDate of the theme edit
 * screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.widget.DatePicker;

final class ThemeEditDateChangedAltListener implements DatePicker.OnDateChangedListener {
  private final ThemeEditActivity activity;

  private ThemeEditDateChangedAltListener(ThemeEditActivity activity) {
    this.activity = activity;
  }

  public static DatePicker.OnDateChangedListener create(ThemeEditActivity activity) {
    return new ThemeEditDateChangedAltListener(activity);
  }

  @Override
  public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
    // DatePicker counts months from zero, so January arrives here as 0 and goes on unchanged; year
    // and day are passed as they are.
    activity.setEndDate(datePicker, year, monthOfYear, dayOfMonth);
  }
}
