/*
 * Turns a click into a call to CompanyHomeActivity.showDeleteDialog with the clicked view.
 * Instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CompanyHomeDeleteClickListener implements View.OnClickListener {
  private final CompanyHomeActivity activity;

  private CompanyHomeDeleteClickListener(CompanyHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showDeleteDialog(view);
  }

  public static View.OnClickListener create(CompanyHomeActivity activity) {
    return new CompanyHomeDeleteClickListener(activity);
  }
}
