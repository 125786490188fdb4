/*
 * Hides the keyboard by calling the static CompanyHomeSetActivity.hideKeyboard with the clicked
 * view. It keeps no state, so create always returns the one shared INSTANCE.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


final class CompanyHomeSetHideKeyboardClickListener implements View.OnClickListener {
  private static final CompanyHomeSetHideKeyboardClickListener INSTANCE = new CompanyHomeSetHideKeyboardClickListener();

  private CompanyHomeSetHideKeyboardClickListener() {
  }

  @Override
  public void onClick(View view) {
    CompanyHomeSetActivity.hideKeyboard(view);
  }

  public static View.OnClickListener create() {
    return INSTANCE;
  }
}
