package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

/**
 * Routes the click to onSearchClick and passes the clicked view through unchanged.
 */
final class SearchCommunityClickListener implements View.OnClickListener {
  private final SearchCommunityActivity activity;

  private SearchCommunityClickListener(SearchCommunityActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SearchCommunityActivity activity) {
    return new SearchCommunityClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onSearchClick(view);
  }
}
