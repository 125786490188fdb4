package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

/**
 * Ties each click to the dialog it was created with, so the host always receives that same dialog
 * along with the clicked view.
 */
final class PersonDetailMoreClickListener implements View.OnClickListener {
  private final PersonDetailMoreActivity$1 host;
  private final ConfirmDialog dialog;

  private PersonDetailMoreClickListener(PersonDetailMoreActivity$1 host, ConfirmDialog dialog) {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    host.onDialogClick(dialog, v);
  }

  public static View.OnClickListener create(PersonDetailMoreActivity$1 host,
      ConfirmDialog dialog) {
    return new PersonDetailMoreClickListener(host, dialog);
  }
}
