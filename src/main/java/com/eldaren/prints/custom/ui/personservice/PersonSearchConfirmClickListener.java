/*
 * Click handler that calls the static PersonSearchActivity.dismissDialog with the dialog captured
 * at creation and the clicked view. It stores only the dialog and no activity.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

final class PersonSearchConfirmClickListener implements View.OnClickListener {
  private final ConfirmDialog dialog;

  private PersonSearchConfirmClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    PersonSearchActivity.dismissDialog(dialog, v);
  }

  public static View.OnClickListener create(ConfirmDialog dialog) {
    return new PersonSearchConfirmClickListener(dialog);
  }
}
