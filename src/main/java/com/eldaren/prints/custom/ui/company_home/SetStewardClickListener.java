/*
 * Hands a click on the submit control, together with a list captured at creation, to
 * submitSelection of the steward screen.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import java.util.List;

final class SetStewardClickListener implements View.OnClickListener {
  private final SetStewardActivity activity;

  /**
   * Held by reference, so items added to or removed from this list before the click are what
   * submitSelection receives.
   */
  private final List list;

  private SetStewardClickListener(SetStewardActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  public static View.OnClickListener create(SetStewardActivity activity, List list) {
    return new SetStewardClickListener(activity, list);
  }

  @Override
  public void onClick(View view) {
    activity.submitSelection(list, view);
  }
}
