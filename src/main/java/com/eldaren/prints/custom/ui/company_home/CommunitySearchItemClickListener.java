/*
 * Forwards an item click from an adapter view to CommunitySearchActivity.onCommunityItemClick with
 * the parent, clicked view, position and id unchanged. create is the only factory and returns a
 * new instance each time.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;
import android.widget.AdapterView;


final class CommunitySearchItemClickListener implements AdapterView.OnItemClickListener {
  private final CommunitySearchActivity activity;

  private CommunitySearchItemClickListener(CommunitySearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.onCommunityItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(CommunitySearchActivity activity) {
    return new CommunitySearchItemClickListener(activity);
  }
}
