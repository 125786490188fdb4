/*
 * Click handler for a whole suggestion row. It keeps the adapter and the row's PurchaseOrderModel
 * from bind time, and passes them with the clicked view to onItemClick, which reports action type
 * 2.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.PurchaseOrderModel;

final class SuggestItemClickListener implements View.OnClickListener {

    private final PurchaseSuggestAdapter adapter;
    private final PurchaseOrderModel model;

    private SuggestItemClickListener(PurchaseSuggestAdapter adapter, PurchaseOrderModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(PurchaseSuggestAdapter adapter, PurchaseOrderModel model) {
        return new SuggestItemClickListener(adapter, model);
    }

    @Override
    public void onClick(View view) {
        adapter.onItemClick(model, view);
    }
}
