/*
 * Click handler for a whole prepayment row (record type 2). On click it passes the captured order
 * to onPaymentClick, which opens the recharge or the prepayment detail depending on the order's
 * status.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class PaymentClickListener implements View.OnClickListener {

    private final PrintsOrderAdapter adapter;
    private final PrintsOrderModel order;

    private PaymentClickListener(PrintsOrderAdapter adapter, PrintsOrderModel order) {
        this.adapter = adapter;
        this.order = order;
    }

    public static View.OnClickListener create(PrintsOrderAdapter adapter, PrintsOrderModel order) {
        return new PaymentClickListener(adapter, order);
    }

    @Override
    public void onClick(View v) {
        adapter.onPaymentClick(order, v);
    }

}
