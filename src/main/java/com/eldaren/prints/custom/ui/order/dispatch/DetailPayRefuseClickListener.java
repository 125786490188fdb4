/*
 * Forwards a click to the owning DispatchOrderDetailPayActivity's onRefuseClick with the clicked
 * view; the constructor is private, so instances come only from the static create method.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

final class DetailPayRefuseClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPayActivity activity;

  private DetailPayRefuseClickListener(DispatchOrderDetailPayActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPayActivity activity) {
    return new DetailPayRefuseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onRefuseClick(view);
  }
}
