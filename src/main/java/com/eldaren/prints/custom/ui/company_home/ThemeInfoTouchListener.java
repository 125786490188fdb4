/*
 * Shares one stateless touch listener that lets the static isTouchIgnored of the theme info screen
 * decide whether the touched view consumes each event.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.MotionEvent;
import android.view.View;

final class ThemeInfoTouchListener implements View.OnTouchListener {
  private ThemeInfoTouchListener() {
  }

  private static final ThemeInfoTouchListener INSTANCE = new ThemeInfoTouchListener();

  public static View.OnTouchListener getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // true consumes the event; false leaves it to the view's own handling.
    return ThemeInfoActivity.isTouchIgnored(view, event);
  }
}
