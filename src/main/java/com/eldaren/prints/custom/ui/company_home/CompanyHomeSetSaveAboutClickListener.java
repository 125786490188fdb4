/*
 * Holds an activity, a label string and a ConfirmDialog that are fixed at creation. On click it
 * passes the label, the dialog and the clicked view to CompanyHomeSetActivity.saveAbout, so the
 * values in place when create was called are the ones used. Instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.ui.dialog.ConfirmDialog;


final class CompanyHomeSetSaveAboutClickListener implements View.OnClickListener {
  private final CompanyHomeSetActivity activity;

  private final String label;

  private final ConfirmDialog dialog;

  private CompanyHomeSetSaveAboutClickListener(CompanyHomeSetActivity activity, String label,
      ConfirmDialog dialog) {
    this.activity = activity;
    this.label = label;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    activity.saveAbout(label, dialog, view);
  }

  public static View.OnClickListener create(CompanyHomeSetActivity activity, String label,
      ConfirmDialog dialog) {
    return new CompanyHomeSetSaveAboutClickListener(activity, label, dialog);
  }
}
