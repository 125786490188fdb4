/*
 * Turns a click into a call to CompanyHomeSetActivity.onSaveClick with the clicked view. Instances
 * come only from create, which returns a new instance each time.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CompanyHomeSetSaveClickListener implements View.OnClickListener {
  private final CompanyHomeSetActivity activity;

  private CompanyHomeSetSaveClickListener(CompanyHomeSetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onSaveClick(view);
  }

  public static View.OnClickListener create(CompanyHomeSetActivity activity) {
    return new CompanyHomeSetSaveClickListener(activity);
  }
}
