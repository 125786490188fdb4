package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends clicks to the activity's edit-about handler and holds a strong reference to it while
 * attached.
 */
final class CommunityManagerEditAboutClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerEditAboutClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onEditAboutClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerEditAboutClickListener(activity);
  }
}
