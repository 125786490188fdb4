/*
 * Sends a click on the back control of the community search screen to onBackClick, with the
 * clicked view passed through.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class SearchCommunityBackClickListener implements View.OnClickListener {
  private final SearchCommunityActivity activity;

  private SearchCommunityBackClickListener(SearchCommunityActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SearchCommunityActivity activity) {
    return new SearchCommunityBackClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    // Calls straight into the activity held since creation; nothing is checked first.
    activity.onBackClick(view);
  }
}
