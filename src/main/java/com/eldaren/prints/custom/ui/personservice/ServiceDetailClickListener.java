/*
 * Click handler that passes the clicked view to the activity's openCompanyHome. It holds the
 * activity strongly through a final field for the listener's whole lifetime.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ServiceDetailClickListener implements View.OnClickListener {
  private final ServiceDetailActivity activity;

  private ServiceDetailClickListener(ServiceDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.openCompanyHome(view);
  }

  public static View.OnClickListener create(ServiceDetailActivity activity) {
    return new ServiceDetailClickListener(activity);
  }
}
