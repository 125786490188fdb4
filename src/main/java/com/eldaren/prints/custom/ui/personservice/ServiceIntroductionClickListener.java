/*
 * Click handler that forwards the clicked view to the activity's onBackClick. It stores only the
 * activity, so one instance can be attached to several views.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ServiceIntroductionClickListener implements View.OnClickListener {
  private final ServiceIntroductionActivity activity;

  private ServiceIntroductionClickListener(ServiceIntroductionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(ServiceIntroductionActivity activity) {
    return new ServiceIntroductionClickListener(activity);
  }
}
