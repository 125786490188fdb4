package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.CartModel;

/**
 * Forwards a click to onSellerSelectClicked with the CartModel fixed at creation, not looked up at
 * click time.
 */
final class CartModelClickListener implements View.OnClickListener {
  private final ShoppingCartAdapter adapter;
  private final CartModel cart;

  private CartModelClickListener(ShoppingCartAdapter adapter, CartModel cart) {
    this.adapter = adapter;
    this.cart = cart;
  }

  public static View.OnClickListener create(ShoppingCartAdapter adapter, CartModel cart) {
    return new CartModelClickListener(adapter, cart);
  }

  @Override
  public void onClick(View view) {
    adapter.onSellerSelectClicked(cart, view);
  }
}
