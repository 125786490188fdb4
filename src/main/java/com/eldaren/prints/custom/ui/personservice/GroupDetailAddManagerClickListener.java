package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

/**
 * Sends every click to onAddToManagerClick on the activity it holds. It keeps that activity for the
 * listener's lifetime.
 */
final class GroupDetailAddManagerClickListener implements View.OnClickListener {
  private final GroupDetailActivity activity;

  private GroupDetailAddManagerClickListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupDetailActivity activity) {
    return new GroupDetailAddManagerClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onAddToManagerClick(view);
  }
}
