/*
 * Turns a click into a call to CommunityManagerActivity.onBackClick with the clicked view. Each
 * listener from create keeps a strong reference to its activity for as long as a view holds the
 * listener.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunityManagerBackClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerBackClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerBackClickListener(activity);
  }
}
