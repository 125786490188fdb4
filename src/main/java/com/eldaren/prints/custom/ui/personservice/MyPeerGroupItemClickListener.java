package com.eldaren.prints.custom.ui.personservice;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards group item clicks unchanged, with position and id taken from the adapter view at click
 * time.
 */
final class MyPeerGroupItemClickListener implements AdapterView.OnItemClickListener {
  private final MyPeerActivity activity;

  private MyPeerGroupItemClickListener(MyPeerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.onGroupItemClick(parent, view, position, id);
  }

  public static AdapterView.OnItemClickListener create(MyPeerActivity activity) {
    return new MyPeerGroupItemClickListener(activity);
  }
}
