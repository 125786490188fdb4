/*
 * Click handler that forwards the clicked view to the activity's dismissDevicePopup. It keeps a
 * strong reference to the activity for as long as the view holds the listener.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class AddContactActionClickListener implements View.OnClickListener {
  private final AddContactActivity activity;

  private AddContactActionClickListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.dismissDevicePopup(view);
  }

  public static View.OnClickListener create(AddContactActivity activity) {
    return new AddContactActionClickListener(activity);
  }
}
