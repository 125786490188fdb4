/*
 * Click handler whose only action is to call the activity's applyForService with the clicked view.
 * It keeps the activity in a final field.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class ServiceInfoRefreshClickListener implements View.OnClickListener {
  private final ServiceInfoActivity activity;

  private ServiceInfoRefreshClickListener(ServiceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.applyForService(view);
  }

  public static View.OnClickListener create(ServiceInfoActivity activity) {
    return new ServiceInfoRefreshClickListener(activity);
  }
}
