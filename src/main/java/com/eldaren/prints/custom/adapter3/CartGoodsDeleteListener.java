package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.CartGoodsModel;

/**
 * Forwards a click to onGoodsClicked with the CartGoodsModel fixed at creation, not looked up at
 * click time.
 */
final class CartGoodsDeleteListener implements View.OnClickListener {
  private final ShoppingCartAdapter adapter;
  private final CartGoodsModel goods;

  private CartGoodsDeleteListener(ShoppingCartAdapter adapter, CartGoodsModel goods) {
    this.adapter = adapter;
    this.goods = goods;
  }

  public static View.OnClickListener create(ShoppingCartAdapter adapter, CartGoodsModel goods) {
    return new CartGoodsDeleteListener(adapter, goods);
  }

  @Override
  public void onClick(View view) {
    adapter.onGoodsClicked(goods, view);
  }
}
