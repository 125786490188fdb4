package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Forwards taps to onLogisticsTapped, which is distinct from the onLogisticsClicked used by
 * OrderDetailClickListener.
 */
final class OrderDetailRefreshClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    private OrderDetailRefreshClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderDetailActivity activity) {
        return new OrderDetailRefreshClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLogisticsTapped(v);
    }
}
