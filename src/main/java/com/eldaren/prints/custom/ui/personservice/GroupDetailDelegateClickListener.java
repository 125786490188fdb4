package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Sends every click to onAddToManagerClick on the activity it holds. It keeps that activity for the
 * listener's lifetime.
 */
final class GroupDetailDelegateClickListener implements View.OnClickListener {
  private final GroupDetailActivity activity;

  private GroupDetailDelegateClickListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupDetailActivity activity) {
    return new GroupDetailDelegateClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onAddToManagerClick(view);
  }
}
