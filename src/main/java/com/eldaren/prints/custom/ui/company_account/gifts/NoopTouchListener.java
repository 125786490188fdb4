/*
 * Shares one stateless touch listener that delegates to ServicePackagesFragment.onListTouch, which
 * returns false, so touches on the list are never consumed here.
 */
package com.eldaren.prints.custom.ui.company_account.gifts;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
  private static final NoopTouchListener instance = new NoopTouchListener();

  private NoopTouchListener() {
  }

  public static View.OnTouchListener getInstance() {
    return instance;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    return ServicePackagesFragment.onListTouch(view, event);
  }
}
