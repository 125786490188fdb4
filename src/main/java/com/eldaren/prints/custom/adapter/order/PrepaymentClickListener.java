/*
 * Click handler for the action button of a prepayment row (record type 2). On click it calls
 * onPrepaymentClick with the captured order, which reaches the same status-based detail screen as
 * a click on the row.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class PrepaymentClickListener implements View.OnClickListener {

    private final PrintsOrderAdapter adapter;
    private final PrintsOrderModel order;

    private PrepaymentClickListener(PrintsOrderAdapter adapter, PrintsOrderModel order) {
        this.adapter = adapter;
        this.order = order;
    }

    public static View.OnClickListener create(PrintsOrderAdapter adapter, PrintsOrderModel order) {
        return new PrepaymentClickListener(adapter, order);
    }

    @Override
    public void onClick(View v) {
        adapter.onPrepaymentClick(order, v);
    }

}
