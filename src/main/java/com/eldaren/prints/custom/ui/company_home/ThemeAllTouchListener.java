/*
 * Shares one stateless touch listener that lets the static ignoreTouch of the all-themes screen
 * decide whether the touched view consumes each event.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.MotionEvent;
import android.view.View;

final class ThemeAllTouchListener implements View.OnTouchListener {
  private ThemeAllTouchListener() {
  }

  private static final ThemeAllTouchListener INSTANCE = new ThemeAllTouchListener();

  public static View.OnTouchListener getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Returning true consumes the event; false lets it go on to the view.
    return ThemeAllActivity.ignoreTouch(view, event);
  }
}
