/*
 * Binds one OrdersSellerModel to a click listener; a click calls
 * OrderDetailActivity.openSellerLogistics with that seller and the clicked view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersSellerModel;

final class OrderDetailSellerTertiaryClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;
    /**
     * Held by reference, so the activity sees the model's state at click time rather than at
     * creation.
     */
    private final OrdersSellerModel seller;

    private OrderDetailSellerTertiaryClickListener(OrderDetailActivity activity, OrdersSellerModel seller) {
        this.activity = activity;
        this.seller = seller;
    }

    public static View.OnClickListener create(OrderDetailActivity activity, OrdersSellerModel seller) {
        return new OrderDetailSellerTertiaryClickListener(activity, seller);
    }

    @Override
    public void onClick(View v) {
        activity.openSellerLogistics(seller, v);
    }
}
