/*
 * Turns a click into a call to InputApplyCommunityReasonActivity.onBackClick with the clicked
 * view. The private constructor leaves create as the only factory.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class InputReasonBackClickListener implements View.OnClickListener {
  private final InputApplyCommunityReasonActivity activity;

  private InputReasonBackClickListener(InputApplyCommunityReasonActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(InputApplyCommunityReasonActivity activity) {
    return new InputReasonBackClickListener(activity);
  }
}
