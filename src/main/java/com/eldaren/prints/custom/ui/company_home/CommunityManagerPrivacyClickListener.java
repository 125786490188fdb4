package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends clicks to the activity's access (public or private type) setting handler and holds a strong
 * reference to it while attached.
 */
final class CommunityManagerPrivacyClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerPrivacyClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onPrivacyClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerPrivacyClickListener(activity);
  }
}
