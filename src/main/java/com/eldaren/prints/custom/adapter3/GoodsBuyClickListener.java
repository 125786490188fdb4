/*
 * Handles a tap on a goods icon, which is attached only in editable mode. It forwards the
 * GoodsModel bound at creation to GoodsListAdapter.openPartDetail, together with the tapped view.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.GoodsModel;

final class GoodsBuyClickListener implements View.OnClickListener {
  private final GoodsListAdapter adapter;
  private final GoodsModel model;

  private GoodsBuyClickListener(GoodsListAdapter adapter, GoodsModel model) {
    this.adapter = adapter;
    this.model = model;
  }

  public static View.OnClickListener create(GoodsListAdapter adapter, GoodsModel model) {
    return new GoodsBuyClickListener(adapter, model);
  }

  @Override
  public void onClick(View view) {
    adapter.openPartDetail(model, view);
  }
}
