/*
 * Forwards a click to the owning DispatchOrderDetailPayActivity's onDismissClick with the clicked
 * view; the constructor is private, so instances come only from the static create method.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

final class DetailPayDismissClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPayActivity activity;

  private DetailPayDismissClickListener(DispatchOrderDetailPayActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPayActivity activity) {
    return new DetailPayDismissClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDismissClick(view);
  }
}
