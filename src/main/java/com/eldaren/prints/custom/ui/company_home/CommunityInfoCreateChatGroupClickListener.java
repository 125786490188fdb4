package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Fixes a position when the listener is created and passes it, with the clicked view, to
 * onCreateChatGroupClick on each click.
 */
final class CommunityInfoCreateChatGroupClickListener implements View.OnClickListener {
  private final CommunityInfoActivity activity;

  private final int position;

  private CommunityInfoCreateChatGroupClickListener(CommunityInfoActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  public static View.OnClickListener create(CommunityInfoActivity activity, int position) {
    return new CommunityInfoCreateChatGroupClickListener(activity, position);
  }

  @Override
  public void onClick(View view) {
    activity.onCreateChatGroupClick(position, view);
  }
}
