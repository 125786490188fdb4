package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.CartItemModel;

/**
 * Forwards a click to onRecommendClicked with the CartItemModel fixed at creation, not looked up
 * at click time.
 */
final class CartItemClickListener implements View.OnClickListener {
  private final ShoppingCartAdapter adapter;
  private final CartItemModel item;

  private CartItemClickListener(ShoppingCartAdapter adapter, CartItemModel item) {
    this.adapter = adapter;
    this.item = item;
  }

  public static View.OnClickListener create(ShoppingCartAdapter adapter, CartItemModel item) {
    return new CartItemClickListener(adapter, item);
  }

  @Override
  public void onClick(View view) {
    adapter.onRecommendClicked(item, view);
  }
}
