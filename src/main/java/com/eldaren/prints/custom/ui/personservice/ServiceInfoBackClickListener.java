/*
 * Click handler that forwards the clicked view to the activity's onBackClick. The private
 * constructor makes create the only way to build one outside the class.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ServiceInfoBackClickListener implements View.OnClickListener {
  private final ServiceInfoActivity activity;

  private ServiceInfoBackClickListener(ServiceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(ServiceInfoActivity activity) {
    return new ServiceInfoBackClickListener(activity);
  }
}
