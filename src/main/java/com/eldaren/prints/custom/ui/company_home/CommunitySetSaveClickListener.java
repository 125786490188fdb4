/*
 * Turns a click into a call to CommunitySetActivity.onSaveClick with the clicked view. Instances
 * come only from create, and each one holds its activity strongly.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunitySetSaveClickListener implements View.OnClickListener {
  private final CommunitySetActivity activity;

  private CommunitySetSaveClickListener(CommunitySetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onSaveClick(view);
  }

  public static View.OnClickListener create(CommunitySetActivity activity) {
    return new CommunitySetSaveClickListener(activity);
  }
}
