package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends each click to onBackClick on the activity it was created with. It keeps a strong reference
 * to that activity.
 */
final class CommunityInfoBackClickListener implements View.OnClickListener {
  private final CommunityInfoActivity activity;

  private CommunityInfoBackClickListener(CommunityInfoActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CommunityInfoActivity activity) {
    return new CommunityInfoBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }
}
