/*
 * Holds a CompanyHomeActivity and a ConfirmDialog, and on click passes both the dialog and the
 * clicked view to the activity's onDeleteConfirmed. Pairing them in one listener lets the activity
 * know which dialog confirmed the delete. Instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;


final class CompanyHomeDeleteConfirmClickListener implements View.OnClickListener {
  private final CompanyHomeActivity activity;

  private final ConfirmDialog dialog;

  private CompanyHomeDeleteConfirmClickListener(CompanyHomeActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    activity.onDeleteConfirmed(dialog, view);
  }

  public static View.OnClickListener create(CompanyHomeActivity activity, ConfirmDialog dialog) {
    return new CompanyHomeDeleteConfirmClickListener(activity, dialog);
  }
}
