package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Clicks go to the activity's onNextClick handler, which receives the clicked view unchanged.
 */
final class ServiceInfoNextClickListener implements View.OnClickListener {
  private final ServiceInfoActivity activity;

  private ServiceInfoNextClickListener(ServiceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onNextClick(view);
  }

  public static View.OnClickListener create(ServiceInfoActivity activity) {
    return new ServiceInfoNextClickListener(activity);
  }
}
