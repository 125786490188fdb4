package com.eldaren.prints.custom.ui.company_home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shared, stateless instance. The result of ThemeSetThemeActivity.onListTouch decides whether the
 * touch event is consumed.
 */
final class ThemeSetThemeTouchListener implements View.OnTouchListener {
  private ThemeSetThemeTouchListener() {
  }

  private static final ThemeSetThemeTouchListener INSTANCE = new ThemeSetThemeTouchListener();

  public static View.OnTouchListener getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return ThemeSetThemeActivity.onListTouch(view, event);
  }
}
