/*
 * Click handler for an order row's operation button. It keeps the adapter, the order number and
 * the OrdersModel from bind time, and on click passes them with the view to
 * OrdersAdapter.onOrderOpClick, which picks detail or logistics navigation.
 */
package com.eldaren.prints.custom.adapter3;

import android.view.View;

import com.eldaren.prints.custom.models.mall.OrdersModel;

final class OrderOpClickListener implements View.OnClickListener {

    private final OrdersAdapter adapter;
    private final String pOrderNum;
    private final OrdersModel model;

    private OrderOpClickListener(OrdersAdapter adapter, String pOrderNum, OrdersModel model) {
        this.adapter = adapter;
        this.pOrderNum = pOrderNum;
        this.model = model;
    }

    public static View.OnClickListener create(OrdersAdapter adapter, String pOrderNum, OrdersModel model) {
        return new OrderOpClickListener(adapter, pOrderNum, model);
    }

    @Override
    public void onClick(View view) {
        adapter.onOrderOpClick(pOrderNum, model, view);
    }
}
