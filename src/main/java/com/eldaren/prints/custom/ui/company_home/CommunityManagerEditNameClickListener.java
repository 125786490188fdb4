/*
 * Turns a click into a call to CommunityManagerActivity.onEditNameClick with the clicked view. The
 * private constructor leaves create as the only factory, and it makes a new instance on each call.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunityManagerEditNameClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerEditNameClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onEditNameClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerEditNameClickListener(activity);
  }
}
