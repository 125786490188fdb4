/*
 * Item-click handler that forwards every adapter click argument unchanged to onDeviceItemClick.
 * The constructor is private, so code outside the class gets an instance only through create,
 * typed as a plain OnItemClickListener.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class AddContactPhoneChooserListener implements AdapterView.OnItemClickListener {
  private final AddContactActivity activity;

  private AddContactPhoneChooserListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onDeviceItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(AddContactActivity activity) {
    return new AddContactPhoneChooserListener(activity);
  }
}
