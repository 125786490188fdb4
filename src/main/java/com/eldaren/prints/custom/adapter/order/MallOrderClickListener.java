/*
 * Click handler for the action button of a booking record (record type 3). It keeps the adapter
 * and the order from bind time and on click calls openMallOrder, which opens the booking order
 * screen by order number.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class MallOrderClickListener implements View.OnClickListener {

    private final PrintsOrderAdapter adapter;
    private final PrintsOrderModel order;

    private MallOrderClickListener(PrintsOrderAdapter adapter,
            PrintsOrderModel order) {
        this.adapter = adapter;
        this.order = order;

    }

    public static View.OnClickListener create(PrintsOrderAdapter adapter,
            PrintsOrderModel order) {
        return new MallOrderClickListener(adapter, order);
    }

    @Override
    public void onClick(View v) {
        adapter.openMallOrder(order, v);
    }

}
