/*
 * Ties one prepayment record to a row click and hands it to PrepaymentAdapter.openDetail, which
 * starts the detail screen for a result; instances come only from create.
 */
package com.eldaren.prints.custom.adapter.list;

import android.view.View;

import com.eldaren.prints.custom.models.recharge.PrepaymentSimpleModel;

final class PrepaymentClickListener implements View.OnClickListener {

    private final PrepaymentAdapter adapter;
    private final PrepaymentSimpleModel model;

    private PrepaymentClickListener(PrepaymentAdapter adapter, PrepaymentSimpleModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public static View.OnClickListener create(PrepaymentAdapter adapter, PrepaymentSimpleModel model) {
        return new PrepaymentClickListener(adapter, model);
    }

    @Override
    public void onClick(View view) {
        adapter.openDetail(model, view);
    }

}
