package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fires on item click, not on selection, because it implements OnItemClickListener; the arguments
 * reach the community handler unchanged.
 */
final class MyPeerCommunityItemClickListener implements AdapterView.OnItemClickListener {
  private final MyPeerActivity activity;

  private MyPeerCommunityItemClickListener(MyPeerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onCommunityItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(MyPeerActivity activity) {
    return new MyPeerCommunityItemClickListener(activity);
  }
}
