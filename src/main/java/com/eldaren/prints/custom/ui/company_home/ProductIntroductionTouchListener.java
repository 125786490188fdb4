/*
 * Shares one stateless touch listener that hands each touch event to the static onListTouch of the
 * product list activity. Its return value decides whether the touched view consumes the event.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.MotionEvent;
import android.view.View;

final class ProductIntroductionTouchListener implements View.OnTouchListener {
  private ProductIntroductionTouchListener() {
  }

  /**
   * Holds no state, so a single instance serves every view it is set on.
   */
  private static final ProductIntroductionTouchListener INSTANCE = new ProductIntroductionTouchListener();

  public static View.OnTouchListener getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return ProductIntroductionListActivity.onListTouch(view, event);
  }
}
