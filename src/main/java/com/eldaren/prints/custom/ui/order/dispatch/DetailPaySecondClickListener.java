package com.eldaren.prints.custom.ui.order.dispatch;

import android.view.View;

/**
 * Forwards every click to onDismissClick of the given activity; create is the only way to build
 * one.
 */
final class DetailPaySecondClickListener implements View.OnClickListener {
  private final DispatchOrderDetailPayActivity activity;

  private DetailPaySecondClickListener(DispatchOrderDetailPayActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(DispatchOrderDetailPayActivity activity) {
    return new DetailPaySecondClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onDismissClick(view);
  }
}
