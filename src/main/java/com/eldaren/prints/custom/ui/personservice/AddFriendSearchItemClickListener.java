/*
 * Item-click handler for the add-friend search results that forwards parent, view, position and id
 * to openPersonDetail. It holds only the activity, so the same instance can be set on the list
 * once and reused.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

final class AddFriendSearchItemClickListener implements AdapterView.OnItemClickListener {
  private final AddFriendSearchActivity activity;

  private AddFriendSearchItemClickListener(AddFriendSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.openPersonDetail(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(AddFriendSearchActivity activity) {
    return new AddFriendSearchItemClickListener(activity);
  }
}
