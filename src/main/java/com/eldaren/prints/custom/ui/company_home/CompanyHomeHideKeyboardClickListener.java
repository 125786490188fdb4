/*
 * Hides the soft keyboard through ViewUtils.hideKeyboard, using the clicked view. The listener has
 * no state, so create hands back one shared INSTANCE on every call.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.utils.ViewUtils;


final class CompanyHomeHideKeyboardClickListener implements View.OnClickListener {
  /**
   * Created once when the class loads, and safe to share because the listener keeps no fields.
   */
  private static final CompanyHomeHideKeyboardClickListener INSTANCE = new CompanyHomeHideKeyboardClickListener();

  private CompanyHomeHideKeyboardClickListener() {
  }

  @Override
  public void onClick(View view) {
    ViewUtils.hideKeyboard(view);
  }

  public static View.OnClickListener create() {
    return INSTANCE;
  }
}
