/*
 * Wraps a GroupDetailActivity so that clicking a view calls its onAddGroupClick with that view.
 * Instances are obtained only through the static create factory.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class GroupDetailSubmitClickListener implements View.OnClickListener {
  private final GroupDetailActivity activity;

  private GroupDetailSubmitClickListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupDetailActivity activity) {
    return new GroupDetailSubmitClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onAddGroupClick(view);
  }
}
