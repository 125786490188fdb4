/*
 * Forwards a click to the owning DispatchOrderDetailPayActivity's onCloseClick with the clicked
 * view; the constructor is private, so instances come only from the static create method.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

final class DetailPayCloseClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPayActivity activity;

  private DetailPayCloseClickListener(DispatchOrderDetailPayActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPayActivity activity) {
    return new DetailPayCloseClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCloseClick(view);
  }
}
