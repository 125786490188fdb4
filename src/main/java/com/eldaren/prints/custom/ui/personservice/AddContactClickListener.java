/*
 * Click handler that passes the clicked view to the activity's dismissTypePopup. It holds the
 * activity in a final field that the factory sets once.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
  private final AddContactActivity activity;

  private AddContactClickListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dismissTypePopup(view);
  }

  public static View.OnClickListener create(AddContactActivity activity) {
    return new AddContactClickListener(activity);
  }
}
