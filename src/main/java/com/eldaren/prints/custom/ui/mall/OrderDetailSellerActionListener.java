/*
 * Binds one OrdersSellerModel to a click listener; a click calls OrderDetailActivity.callSeller
 * with that seller and the clicked view. The other seller listeners here differ only in which
 * activity method they call.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersSellerModel;

final class OrderDetailSellerActionListener implements View.OnClickListener {
    private final OrderDetailActivity activity;
    /**
     * Held by reference, so the activity sees the model's state at click time rather than at
     * creation.
     */
    private final OrdersSellerModel seller;

    private OrderDetailSellerActionListener(OrderDetailActivity activity, OrdersSellerModel seller) {
        this.activity = activity;
        this.seller = seller;
    }

    public static View.OnClickListener create(OrderDetailActivity activity, OrdersSellerModel seller) {
        return new OrderDetailSellerActionListener(activity, seller);
    }

    @Override
    public void onClick(View v) {
        activity.callSeller(seller, v);
    }
}
