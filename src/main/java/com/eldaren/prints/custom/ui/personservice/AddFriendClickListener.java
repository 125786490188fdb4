/*
 * Click handler that calls the activity's openSearch with the clicked view. It stores only the
 * activity, so one instance can serve several views.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
  private final AddFriendActivity activity;

  private AddFriendClickListener(AddFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.openSearch(view);
  }

  public static View.OnClickListener create(AddFriendActivity activity) {
    return new AddFriendClickListener(activity);
  }
}
