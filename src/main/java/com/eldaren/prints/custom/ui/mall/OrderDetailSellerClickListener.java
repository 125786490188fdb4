/*
 * Binds one OrdersSellerModel to a click listener; a click calls
 * OrderDetailActivity.openPackageLogistics with that seller and the clicked view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersSellerModel;

final class OrderDetailSellerClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;
    /**
     * Held by reference, so the activity sees the model's state at click time rather than at
     * creation.
     */
    private final OrdersSellerModel seller;

    private OrderDetailSellerClickListener(OrderDetailActivity activity, OrdersSellerModel seller) {
        this.activity = activity;
        this.seller = seller;
    }

    public static View.OnClickListener create(OrderDetailActivity activity, OrdersSellerModel seller) {
        return new OrderDetailSellerClickListener(activity, seller);
    }

    @Override
    public void onClick(View v) {
        activity.openPackageLogistics(seller, v);
    }
}
