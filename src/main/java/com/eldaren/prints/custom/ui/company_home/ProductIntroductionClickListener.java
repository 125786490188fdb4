/*
 * Forwards a click on the add control of the product list screen to onAddClick, passing the
 * clicked view through.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

final class ProductIntroductionClickListener implements View.OnClickListener {
  private final ProductIntroductionListActivity activity;

  private ProductIntroductionClickListener(ProductIntroductionListActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ProductIntroductionListActivity activity) {
    return new ProductIntroductionClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onAddClick(view);
  }
}
