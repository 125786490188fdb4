/*
 * Click handler for the action button of a mall record (record type 1). On click it calls
 * onMallOrderItemClick with the order captured at bind time, which opens the order detail by
 * parent order number.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class MallOrderItemClickListener implements View.OnClickListener {

    private final PrintsOrderAdapter adapter;
    private final PrintsOrderModel    model;

    private MallOrderItemClickListener(PrintsOrderAdapter adapter,
            PrintsOrderModel model) {
        this.adapter = adapter;
        this.model = model;

    }

    public static View.OnClickListener create(PrintsOrderAdapter adapter,
            PrintsOrderModel order) {
        return new MallOrderItemClickListener(adapter, order);
    }

    @Override
    public void onClick(View v) {
        adapter.onMallOrderItemClick(model, v);
    }

}
