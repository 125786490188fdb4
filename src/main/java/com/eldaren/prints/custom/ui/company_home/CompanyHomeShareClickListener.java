/*
 * Turns a click into a call to CompanyHomeActivity.shareCompany with the clicked view. Instances
 * come only from create, and each holds its activity.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CompanyHomeShareClickListener implements View.OnClickListener {
  private final CompanyHomeActivity activity;

  private CompanyHomeShareClickListener(CompanyHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.shareCompany(view);
  }

  public static View.OnClickListener create(CompanyHomeActivity activity) {
    return new CompanyHomeShareClickListener(activity);
  }
}
