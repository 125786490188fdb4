/*
 * Forwards a click to the owning DispatchOrderDetailPaySimpleActivity's onDismissClick with the
 * clicked view; the constructor is private, so instances come only from the static create method.
 */
package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

final class SimpleDetailPayDismissClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPaySimpleActivity activity;

  private SimpleDetailPayDismissClickListener(DispatchOrderDetailPaySimpleActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPaySimpleActivity activity) {
    return new SimpleDetailPayDismissClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDismissClick(view);
  }
}
