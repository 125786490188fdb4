/*
 * Turns a click on any view into a call to CommunityManagerActivity.onAllThemeClick with the
 * clicked view. Instances come only from create, which builds a new one that holds the given
 * activity.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunityManagerAllThemeClickListener implements View.OnClickListener {
  private final CommunityManagerActivity activity;

  private CommunityManagerAllThemeClickListener(CommunityManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onAllThemeClick(view);
  }

  public static View.OnClickListener create(CommunityManagerActivity activity) {
    return new CommunityManagerAllThemeClickListener(activity);
  }
}
