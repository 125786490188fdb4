package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Forwards the commit button's click to OrderCreateActivity.onCommitConfirmed.
 */
final class OrderCreateClickListener implements View.OnClickListener {
    private final OrderCreateActivity activity;

    private OrderCreateClickListener(OrderCreateActivity act) {
        this.activity = act;
    }

    public static View.OnClickListener create(OrderCreateActivity act) {
        return new OrderCreateClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.onCommitConfirmed(v);
    }
}
