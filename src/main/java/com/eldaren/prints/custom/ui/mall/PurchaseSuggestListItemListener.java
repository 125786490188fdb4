/*
 * Adapts the PurchaseSuggestAdapter action callback to PurchaseSuggestListActivity.onOrderAction,
 * passing the clicked view, the row's PurchaseOrderModel and its position as the adapter supplies
 * them. It holds only the activity, so row data arrives with each call rather than being captured.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import com.eldaren.prints.custom.adapter3.PurchaseSuggestAdapter.OnSuggestActionListener;
import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;

final class PurchaseSuggestListItemListener implements OnSuggestActionListener {
    private final PurchaseSuggestListActivity activity;

    private PurchaseSuggestListItemListener(PurchaseSuggestListActivity activity) {
        this.activity = activity;
    }

    public static OnSuggestActionListener create(PurchaseSuggestListActivity activity) {
        return new PurchaseSuggestListItemListener(activity);
    }

    @Override
    public void onAction(View view, PurchaseOrderModel data, int position) {
        activity.onOrderAction(view, data, position);
    }
}
