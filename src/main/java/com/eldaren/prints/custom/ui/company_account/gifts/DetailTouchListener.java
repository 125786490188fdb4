/*
 * Shares one stateless touch listener whose onTouch hands every event to
 * ServicePackagesDetailListActivity.handleTouch and returns that method's result as the consumed
 * flag.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.view.MotionEvent;
import android.view.View;

final class DetailTouchListener implements View.OnTouchListener {
  private static final DetailTouchListener instance = new DetailTouchListener();

  private DetailTouchListener() {
  }

  public static View.OnTouchListener getInstance() {
    return instance;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    return ServicePackagesDetailListActivity.handleTouch(view, event);
  }
}
