/*
 * Wraps a GroupDetailActivity so that clicking a view calls its onBackClick with that view. The
 * private constructor leaves the static create factory as the only entry point.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class GroupDetailBackClickListener implements View.OnClickListener {
  private final GroupDetailActivity activity;

  private GroupDetailBackClickListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupDetailActivity activity) {
    return new GroupDetailBackClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onBackClick(view);
  }
}
