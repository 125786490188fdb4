/*
 * Editor-action handler that delegates to the activity's handleEditorAction and returns its
 * boolean as is. Whether the IME action counts as handled is therefore decided entirely by the
 * activity.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.KeyEvent;
import android.widget.TextView;

final class PersonSearchEditorActionListener implements TextView.OnEditorActionListener {
  private final PersonSearchActivity activity;

  private PersonSearchEditorActionListener(PersonSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return activity.handleEditorAction(v, actionId, event);
  }

  public static TextView.OnEditorActionListener create(PersonSearchActivity activity) {
    return new PersonSearchEditorActionListener(activity);
  }
}
