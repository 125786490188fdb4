/*
 * Click handler that passes the clicked view to the activity's openCompanyHome. It holds the
 * activity in a final field that is set once through create.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ServiceIntroductionDetailClickListener implements View.OnClickListener {
  private final ServiceIntroductionActivity activity;

  private ServiceIntroductionDetailClickListener(ServiceIntroductionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.openCompanyHome(view);
  }

  public static View.OnClickListener create(ServiceIntroductionActivity activity) {
    return new ServiceIntroductionDetailClickListener(activity);
  }
}
