/*
 * Click handler for an order row's detail button. It keeps the adapter and the row's order number
 * from bind time, and on click hands both, with the clicked view, to
 * OrdersAdapter.handleDetailClick.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {

    private final OrdersAdapter adapter;
    private final String pOrderNum;

    private DetailClickListener(OrdersAdapter adapter, String pOrderNum) {
        this.adapter = adapter;
        this.pOrderNum = pOrderNum;
    }

    public static View.OnClickListener create(OrdersAdapter adapter, String pOrderNum) {
        return new DetailClickListener(adapter, pOrderNum);
    }

    @Override
    public void onClick(View v) {
        adapter.handleDetailClick(pOrderNum, v);
    }
}
