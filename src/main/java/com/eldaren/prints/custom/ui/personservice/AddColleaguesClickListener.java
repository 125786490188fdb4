/*
 * Adapts a DialogPlus item click to AddColleaguesForPhoneActivity. The constructor is private, so
 * create is the only way to build one, and the returned listener keeps a reference to the activity
 * passed in.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Passes every argument of onItemClick unchanged to onPhoneSelected on the activity it
 * holds.
 */
final class AddColleaguesClickListener implements com.orhanobut.dialogplus.OnItemClickListener {
  private final AddColleaguesForPhoneActivity activity;

  private AddColleaguesClickListener(AddColleaguesForPhoneActivity activity) {
    this.activity = activity;
  }

  public static com.orhanobut.dialogplus.OnItemClickListener create(AddColleaguesForPhoneActivity activity) {
    return new AddColleaguesClickListener(activity);
  }

  @Override public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object tag, View view,
      int position) {
    activity.onPhoneSelected(dialog,tag,view,position);
  }
}
