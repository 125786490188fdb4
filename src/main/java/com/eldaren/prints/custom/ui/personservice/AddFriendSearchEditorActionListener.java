/*
 * Editor-action handler that delegates to the activity's onEditorAction and returns its result
 * unchanged. Under the TextView contract, true marks the action as consumed and false lets the
 * default handling run.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.KeyEvent;
import android.widget.TextView;

final class AddFriendSearchEditorActionListener implements TextView.OnEditorActionListener {
  private final AddFriendSearchActivity activity;

  private AddFriendSearchEditorActionListener(AddFriendSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return activity.onEditorAction(v, actionId, event);
  }

  public static TextView.OnEditorActionListener create(AddFriendSearchActivity activity) {
    return new AddFriendSearchEditorActionListener(activity);
  }
}
