/*
 * Click handler for a ConfirmDialog button that calls the static
 * AddFriendSearchActivity.dismissDialog with the captured dialog and the clicked view. It
 * therefore needs no activity instance.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

final class AddFriendSearchConfirmClickListener implements View.OnClickListener {
  private final ConfirmDialog dialog;

  private AddFriendSearchConfirmClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AddFriendSearchActivity.dismissDialog(dialog, v);
  }

  public static View.OnClickListener create(ConfirmDialog dialog) {
    return new AddFriendSearchConfirmClickListener(dialog);
  }
}
