/*
 * Turns a click into a call to InputApplyCommunityReasonActivity.onSendClick with the clicked
 * view. The private constructor leaves create as the only factory.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class InputReasonSendClickListener implements View.OnClickListener {
  private final InputApplyCommunityReasonActivity activity;

  private InputReasonSendClickListener(InputApplyCommunityReasonActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onSendClick(view);
  }

  public static View.OnClickListener create(InputApplyCommunityReasonActivity activity) {
    return new InputReasonSendClickListener(activity);
  }
}
