/*
 * Forwards a click to the owning DispatchOrderDetailPaySimpleActivity's onCancelClick with the
 * clicked view; the constructor is private, so instances come only from the static create method.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

final class SimpleDetailPayCancelClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPaySimpleActivity activity;

  private SimpleDetailPayCancelClickListener(DispatchOrderDetailPaySimpleActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPaySimpleActivity activity) {
    return new SimpleDetailPayCancelClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onCancelClick(view);
  }
}
