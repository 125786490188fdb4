/*
 * Handles a tap on a whole goods row, which is attached only in read-only mode. It forwards the
 * GoodsModel bound at creation to GoodsListAdapter.openPartPurchase, together with the tapped
 * view.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.GoodsModel;

final class GoodsDetailClickListener implements View.OnClickListener {
  private final GoodsListAdapter adapter;
  private final GoodsModel model;

  private GoodsDetailClickListener(GoodsListAdapter adapter, GoodsModel model) {
    this.adapter = adapter;
    this.model = model;
  }

  public static View.OnClickListener create(GoodsListAdapter adapter, GoodsModel model) {
    return new GoodsDetailClickListener(adapter, model);
  }

  @Override
  public void onClick(View view) {
    adapter.openPartPurchase(model, view);
  }
}
