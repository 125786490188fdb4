/*
 * Relays a TextView's editor action to CommunitySearchActivity.onEditorAction and returns its
 * boolean as it is. Under the Android contract, true marks the action as handled, so the return
 * value decides whether default handling still runs.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.KeyEvent;
import android.widget.TextView;


final class CommunitySearchEditorActionListener implements TextView.OnEditorActionListener {
  private final CommunitySearchActivity activity;

  private CommunitySearchEditorActionListener(CommunitySearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    return activity.onEditorAction(view, actionId, event);
  }

  public static TextView.OnEditorActionListener create(CommunitySearchActivity activity) {
    return new CommunitySearchEditorActionListener(activity);
  }
}
