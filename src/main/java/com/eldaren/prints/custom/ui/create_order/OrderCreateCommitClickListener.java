/*
 * The private constructor leaves create as the only way in; every click calls the activity with
 * the clicked view.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Forwards the commit button's click to OrderCreateActivity.onCommitConfirmed.
 */
final class OrderCreateCommitClickListener implements View.OnClickListener {
    /**
     * Held strongly, so the activity stays reachable while a view keeps this listener.
     */
    private final OrderCreateActivity activity;

    private OrderCreateCommitClickListener(OrderCreateActivity act) {
        this.activity = act;
    }

    public static View.OnClickListener create(OrderCreateActivity act) {
        return new OrderCreateCommitClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.onCommitConfirmed(v);
    }
}
