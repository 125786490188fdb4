/*
 * Ties one cash-flow record to a row click and forwards the click to CashFlowAdapter.openDetail;
 * instances come only from create.
 */
package com.eldaren.prints.custom.adapter.list;

import android.view.View;

import com.eldaren.prints.custom.models.recharge.CashFlowModel;

final class CashFlowClickListener implements View.OnClickListener {

    private final CashFlowAdapter adapter;
    private final CashFlowModel model;

    private CashFlowClickListener(CashFlowAdapter adapter, CashFlowModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(CashFlowAdapter adapter, CashFlowModel model) {
        return new CashFlowClickListener(adapter, model);
    }

    @Override
    public void onClick(View view) {
        // The record was fixed when the listener was built, not read from the view.
        adapter.openDetail(model, view);
    }

}
