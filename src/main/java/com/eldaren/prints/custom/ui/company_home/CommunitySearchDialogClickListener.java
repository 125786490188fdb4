/*
 * Keeps one ConfirmDialog and, on click, hands it with the clicked view to the static
 * CommunitySearchActivity.dismissDialog. The listener stores no activity, only the dialog given to
 * create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;


final class CommunitySearchDialogClickListener implements View.OnClickListener {
  private final ConfirmDialog dialog;

  private CommunitySearchDialogClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    CommunitySearchActivity.dismissDialog(dialog, view);
  }

  public static View.OnClickListener create(ConfirmDialog dialog) {
    return new CommunitySearchDialogClickListener(dialog);
  }
}
