package com.eldaren.prints.custom.ui.company_home;

import android.view.View;


/**
 * Sends reload clicks to the activity and holds a strong reference to it while attached.
 */
final class ProductDetailAccessClickListener implements View.OnClickListener {
  private final ProductDetailActivity activity;

  private ProductDetailAccessClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.loadProductDetail();
  }

  public static View.OnClickListener create(ProductDetailActivity activity) {
    return new ProductDetailAccessClickListener(activity);
  }
}
