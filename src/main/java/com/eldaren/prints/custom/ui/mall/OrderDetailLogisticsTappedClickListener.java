package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Forwards taps to onLogisticsTapped, which is distinct from the onLogisticsClicked used by
 * OrderDetailLogisticsClickListener.
 */
final class OrderDetailLogisticsTappedClickListener implements View.OnClickListener {
    private final OrderDetailActivity activity;

    private OrderDetailLogisticsTappedClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderDetailActivity activity) {
        return new OrderDetailLogisticsTappedClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onLogisticsTapped(v);
    }
}
