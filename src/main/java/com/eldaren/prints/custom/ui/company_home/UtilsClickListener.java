/*
 * Shares one stateless click listener that hides the soft keyboard for whichever view was clicked,
 * through ViewUtils.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.utils.ViewUtils;

final class UtilsClickListener implements View.OnClickListener {
  private UtilsClickListener() {
  }

  /**
   * Holds no state, so every view can share this one instance.
   */
  private static final UtilsClickListener INSTANCE = new UtilsClickListener();

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    ViewUtils.hideKeyboard(view);
  }
}
