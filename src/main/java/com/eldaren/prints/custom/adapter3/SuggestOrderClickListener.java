/*
 * Click handler for a suggestion row's order button. It keeps the adapter and the row's
 * PurchaseOrderModel from bind time, and passes them with the clicked view to onOrderBtnClick,
 * which reports action type 1.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;

final class SuggestOrderClickListener implements View.OnClickListener {

    private final PurchaseSuggestAdapter adapter;
    private final PurchaseOrderModel model;

    private SuggestOrderClickListener(PurchaseSuggestAdapter adapter, PurchaseOrderModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(PurchaseSuggestAdapter adapter, PurchaseOrderModel model) {
        return new SuggestOrderClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.onOrderBtnClick(model, v);
    }
}
