/*
 * Click handler that forwards the clicked view to the activity's onBackClick. The private
 * constructor sets the activity once, and it never changes.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class MyPeerClickListener implements View.OnClickListener {
  private final MyPeerActivity activity;

  private MyPeerClickListener(MyPeerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(MyPeerActivity activity) {
    return new MyPeerClickListener(activity);
  }
}
