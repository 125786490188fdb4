/*
 * Adapts an RxJava Action1 callback to the contact-picker screen by forwarding each emitted value
 * to startContactPicker as a Boolean.
 */
package com.eldaren.prints.custom.ui.personservice;

import rx.functions.Action1;

final class AddColleaguesPermissionCallback implements Action1 {
  private final AddColleaguesForPhoneActivity activity;

  private AddColleaguesPermissionCallback(AddColleaguesForPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object granted) {
    // The raw Action1 receives an Object, so a value that is not a Boolean throws
    // ClassCastException here.
    activity.startContactPicker((Boolean) granted);
  }

  public static Action1 create(AddColleaguesForPhoneActivity activity) {
    return new AddColleaguesPermissionCallback(activity);
  }
}
