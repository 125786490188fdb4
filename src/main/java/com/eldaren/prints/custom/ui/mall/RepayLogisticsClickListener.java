/*
 * Binds one order to a click handler that forwards each click, with that order and the clicked
 * view, to OrderDetailActivity.openRepayLogistics.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersSellerModel;

final class RepayLogisticsClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;
    private final OrdersSellerModel order;

    private RepayLogisticsClickListener(OrderDetailActivity activity, OrdersSellerModel order) {
        this.activity = activity;
        this.order = order;
    }

    /**
     * The constructor is private, so this factory is the only way to build one; each call returns
     * a new listener tied to the given order.
     */
    public static View.OnClickListener create(OrderDetailActivity activity, OrdersSellerModel order) {
        return new RepayLogisticsClickListener(activity, order);
    }

    @Override
    public void onClick(View view) {
        activity.openRepayLogistics(order, view);
    }
}
