/*
 * Adapts a GetCodeActivity to the CompoundButton check listener interface. Every check-state
 * change is passed unchanged, with its button, to onAgreeCheckedChanged. Because the constructor
 * is private, instances come only from create.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import android.widget.CompoundButton;

final class GetCodeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final GetCodeActivity activity;

  private GetCodeCheckedListener(GetCodeActivity activity) {
    this.activity = activity;
  }

  public static CompoundButton.OnCheckedChangeListener create(GetCodeActivity activity) {
    return new GetCodeCheckedListener(activity);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.onAgreeCheckedChanged(buttonView, isChecked);
  }
}
