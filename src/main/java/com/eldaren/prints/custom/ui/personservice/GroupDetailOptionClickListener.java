/*
 * Wraps a GroupDetailActivity so that clicking a view calls its onCompanyHomeClick with that view.
 * Instances are obtained only through the static create factory.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class GroupDetailOptionClickListener implements View.OnClickListener {
  private final GroupDetailActivity activity;

  private GroupDetailOptionClickListener(GroupDetailActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(GroupDetailActivity activity) {
    return new GroupDetailOptionClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onCompanyHomeClick(view);
  }
}
