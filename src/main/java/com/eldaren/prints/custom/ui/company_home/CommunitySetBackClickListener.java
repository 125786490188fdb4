/*
 * Turns a click into a call to CommunitySetActivity.onBackClick with the clicked view. Instances
 * come only from create, and each one keeps the activity it was given.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunitySetBackClickListener implements View.OnClickListener {
  private final CommunitySetActivity activity;

  private CommunitySetBackClickListener(CommunitySetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(CommunitySetActivity activity) {
    return new CommunitySetBackClickListener(activity);
  }
}
