/*
 * Turns a click on any view into a call to AddCommunityActivity.onChooseTypeClick, passing the
 * clicked view along unchanged. The constructor is private, so instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class AddCommunityTypeClickListener implements View.OnClickListener {
  private final AddCommunityActivity activity;

  private AddCommunityTypeClickListener(AddCommunityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onChooseTypeClick(view);
  }

  public static View.OnClickListener create(AddCommunityActivity activity) {
    return new AddCommunityTypeClickListener(activity);
  }
}
