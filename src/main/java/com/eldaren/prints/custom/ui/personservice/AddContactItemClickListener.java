/*
 * Item-click handler for the recommendation list that passes parent, view, position and row id
 * straight to onRecommendItemClick. It adds no checks of its own, so position bounds are left to
 * the activity.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class AddContactItemClickListener implements AdapterView.OnItemClickListener {
  private final AddContactActivity activity;

  private AddContactItemClickListener(AddContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onRecommendItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(AddContactActivity activity) {
    return new AddContactItemClickListener(activity);
  }
}
