/*
 * Adapts PrintsAutoPlay's item click callback into ProductDetailActivity.onImageClick, passing the
 * clicked view and its position unchanged. Instances come only from create.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.ui.view.PrintsAutoPlay;


final class ProductDetailPlayListener implements PrintsAutoPlay.PrintsClickListener {
  private final ProductDetailActivity activity;

  private ProductDetailPlayListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(View view, int position) {
    activity.onImageClick(view, position);
  }

  public static PrintsAutoPlay.PrintsClickListener create(ProductDetailActivity activity) {
    return new ProductDetailPlayListener(activity);
  }
}
