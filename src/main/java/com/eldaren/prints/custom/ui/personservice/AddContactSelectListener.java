/*
 * Item-click handler that routes clicks from a type list to the activity's onTypeItemClick with
 * all four adapter arguments. The private constructor makes create the only way to build one from
 * outside the class.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class AddContactSelectListener implements AdapterView.OnItemClickListener {
  private final AddContactActivity activity;

  private AddContactSelectListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onTypeItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(AddContactActivity activity) {
    return new AddContactSelectListener(activity);
  }
}
