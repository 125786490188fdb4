/*
 * Binds one OrdersPartModel to a click listener, so a click calls
 * OrderDetailActivity.openGoodsDetail with that part and the clicked view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersPartModel;

final class OrderDetailPartClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;
    /**
     * Captured at creation, so each part row needs its own listener built with create.
     */
    private final OrdersPartModel part;

    private OrderDetailPartClickListener(OrderDetailActivity activity, OrdersPartModel part) {
        this.activity = activity;
        this.part = part;
    }

    public static View.OnClickListener create(OrderDetailActivity activity, OrdersPartModel part) {
        return new OrderDetailPartClickListener(activity, part);
    }

    @Override
    public void onClick(View v) {
        activity.openGoodsDetail(part, v);
    }
}
