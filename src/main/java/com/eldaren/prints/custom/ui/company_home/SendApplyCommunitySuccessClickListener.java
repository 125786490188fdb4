/*
 * Routes a click on the close control of the application-sent screen to onCloseClick, with the
 * clicked view.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class SendApplyCommunitySuccessClickListener implements View.OnClickListener {
  private final SendApplyCommunitySuccessActivity activity;

  private SendApplyCommunitySuccessClickListener(SendApplyCommunitySuccessActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SendApplyCommunitySuccessActivity activity) {
    return new SendApplyCommunitySuccessClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // The activity is fixed at creation, so each click goes to that same instance.
    activity.onCloseClick(view);
  }
}
