package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.GoodsAskModel;

/**
 * Forwards a tap on one ask-price record to the owning adapter's openOrderTrace, passing that
 * record and the tapped view.
 */
final class GoodsAskOrderTraceClickListener implements View.OnClickListener {
    private final AskPriceRecordAdapter owner;
    private final GoodsAskModel model;

    private GoodsAskOrderTraceClickListener(AskPriceRecordAdapter owner, GoodsAskModel model) {
        this.owner = owner;
        this.model = model;
    }

    public static View.OnClickListener create(AskPriceRecordAdapter owner, GoodsAskModel model){
        return new GoodsAskOrderTraceClickListener(owner, model);
    }

    @Override
    public void onClick(View view) {
        owner.openOrderTrace(model, view);
    }
}
