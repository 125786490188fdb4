package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Holds no state, so one shared instance serves every caller, and create always returns the same
 * object.
 */
final class CompanyHomeSetStaticClickListener implements View.OnClickListener {
  private static final CompanyHomeSetStaticClickListener INSTANCE = new CompanyHomeSetStaticClickListener();

  private CompanyHomeSetStaticClickListener() {
  }

  @Override
  public void onClick(View view) {
    CompanyHomeSetActivity.hideKeyboard(view);
  }

  public static View.OnClickListener create() {
    return INSTANCE;
  }
}
