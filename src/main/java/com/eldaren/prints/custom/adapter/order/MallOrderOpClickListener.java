/*
 * Click handler for a whole mall-record row (record type 1). On click it passes the order kept
 * from bind time to onMallOrderOpClick, which reaches the same order detail screen as the row's
 * button.
 */
package com.eldaren.prints.custom.adapter.order;

import android.view.View;

import com.eldaren.prints.custom.models.order.PrintsOrderModel;

final class MallOrderOpClickListener implements View.OnClickListener {

    private final PrintsOrderAdapter adapter;
    private final PrintsOrderModel order;

    private MallOrderOpClickListener(PrintsOrderAdapter adapter,
            PrintsOrderModel order) {
        this.adapter = adapter;
        this.order = order;
    }

    public static View.OnClickListener create(PrintsOrderAdapter adapter,
            PrintsOrderModel order) {
        return new MallOrderOpClickListener(adapter, order);
    }

    @Override
    public void onClick(View v) {
        adapter.onMallOrderOpClick(order, v);
    }

}
