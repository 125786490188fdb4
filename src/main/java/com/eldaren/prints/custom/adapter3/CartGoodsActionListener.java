package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.CartGoodsModel;

/**
 * Forwards a click to onPreGoodsClicked with the CartGoodsModel fixed at creation, not looked
 * up at click time.
 */
final class CartGoodsActionListener implements View.OnClickListener {
  private final ShoppingCartAdapter adapter;
  private final CartGoodsModel goods;

  private CartGoodsActionListener(ShoppingCartAdapter adapter, CartGoodsModel goods) {
    this.adapter = adapter;
    this.goods = goods;
  }

  public static View.OnClickListener create(ShoppingCartAdapter adapter, CartGoodsModel goods) {
    return new CartGoodsActionListener(adapter, goods);
  }

  @Override
  public void onClick(View view) {
    adapter.onPreGoodsClicked(goods, view);
  }
}
