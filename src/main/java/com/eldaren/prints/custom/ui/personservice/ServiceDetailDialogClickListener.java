/*
 * Click handler for a ConfirmDialog button that gives both the captured dialog and the clicked
 * view to the activity's confirmDeleteGroup.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;

final class ServiceDetailDialogClickListener implements View.OnClickListener {
  private final ServiceDetailActivity activity;

  private final ConfirmDialog dialog;

  private ServiceDetailDialogClickListener(ServiceDetailActivity activity, ConfirmDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    activity.confirmDeleteGroup(dialog, view);
  }

  /**
   * The dialog is bound when the listener is created, so each dialog that is shown needs its own
   * listener.
   */
  public static View.OnClickListener create(ServiceDetailActivity activity, ConfirmDialog dialog) {
    return new ServiceDetailDialogClickListener(activity, dialog);
  }
}
