package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Passes every argument of the a(...) callback unchanged to onPhoneSelected on the activity it
 * holds.
 */
final class AddColleaguesClickListener implements com.a.a.m {
  private final AddColleaguesForPhoneActivity activity;

  private AddColleaguesClickListener(AddColleaguesForPhoneActivity activity) {
    this.activity = activity;
  }

  /**
   * The only way to create one, since the constructor is private.
   */
  public static com.a.a.m create(AddColleaguesForPhoneActivity activity) {
    return new AddColleaguesClickListener(activity);
  }

  @Override public void a(com.a.a.a dialog, Object tag, View view,
      int position) {
    activity.onPhoneSelected(dialog,tag,view,position);
  }
}
