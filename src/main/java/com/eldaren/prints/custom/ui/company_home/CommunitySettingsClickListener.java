/*
 * Turns a click into a call to CommunityInfoActivity.onSettingsClick with the clicked view. The
 * private constructor leaves create as the only way to build one.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CommunitySettingsClickListener implements View.OnClickListener {
  private final CommunityInfoActivity activity;

  private CommunitySettingsClickListener(CommunityInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onSettingsClick(view);
  }

  public static View.OnClickListener create(CommunityInfoActivity activity) {
    return new CommunitySettingsClickListener(activity);
  }
}
