package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Routes logistics clicks to the activity, passing only the view. Seller-specific logistics use
 * the per-seller listeners.
 */
final class OrderDetailLogisticsClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    private OrderDetailLogisticsClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderDetailActivity activity) {
        return new OrderDetailLogisticsClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLogisticsClicked(v);
    }
}
