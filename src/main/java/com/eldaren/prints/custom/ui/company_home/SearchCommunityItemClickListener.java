/*
 * Forwards item clicks in the community search list to onCommunityItemClick, unchanged: the
 * adapter view, the row view, the position and the id.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.AdapterView;

final class SearchCommunityItemClickListener implements AdapterView.OnItemClickListener {
  private final SearchCommunityActivity activity;

  private SearchCommunityItemClickListener(SearchCommunityActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(SearchCommunityActivity activity) {
    return new SearchCommunityItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Position and id arrive as given by the AdapterView, so any header rows in the list count
    // toward position.
    activity.onCommunityItemClick(parent, view, position, id);
  }
}
