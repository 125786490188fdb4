package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Clicks go to openGroupChat on the activity, which receives the clicked view unchanged.
 */
final class ServiceInfoGroupChatClickListener implements View.OnClickListener {
  private final ServiceInfoActivity activity;

  private ServiceInfoGroupChatClickListener(ServiceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.openGroupChat(view);
  }

  public static View.OnClickListener create(ServiceInfoActivity activity) {
    return new ServiceInfoGroupChatClickListener(activity);
  }
}
