/*
 * Turns a plain view click into a call on GroupChatSettingsActivity: create wraps the given
 * activity, and each click passes the clicked view to its quitGroup.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class GroupChatSettingsClickListener implements View.OnClickListener {
  private final GroupChatSettingsActivity activity;

  private GroupChatSettingsClickListener(GroupChatSettingsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupChatSettingsActivity activity) {
    return new GroupChatSettingsClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.quitGroup(view);
  }
}
