package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends clicks to the activity's all-theme handler and holds a strong reference to it while
 * attached.
 */
final class CommunityManagerThirdClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerThirdClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onAllThemeClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerThirdClickListener(activity);
  }
}
