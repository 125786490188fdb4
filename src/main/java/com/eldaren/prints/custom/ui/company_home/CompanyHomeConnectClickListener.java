package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends clicks on the add button to the activity's request to connect (access) the business, and
 * holds a strong reference to it while attached.
 */
final class CompanyHomeConnectClickListener implements View.OnClickListener {
  private final CompanyHomeActivity activity;

  private CompanyHomeConnectClickListener(CompanyHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.applyToConnect(view);
  }

  public static View.OnClickListener create(CompanyHomeActivity activity) {
    return new CompanyHomeConnectClickListener(activity);
  }
}
