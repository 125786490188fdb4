/*
 * Click handler bound to one adapter and one work item; a click passes that item to the adapter's
 * dispatchClick, which forwards it to the adapter's listener if one is set.
 */
package com.eldaren.prints.custom.workadapter;

import android.view.View;

import com.eldaren.prints.custom.models.create_order.OrderWorkModel;

final class OrderWorkClickListener implements View.OnClickListener {

    private final OrderWorkAdapter adapter;
    private final OrderWorkModel model;

    private OrderWorkClickListener(OrderWorkAdapter adapter, OrderWorkModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    /**
     * Each call returns a new instance, so each bound row keeps its own item.
     */
    public static View.OnClickListener create(OrderWorkAdapter adapter, OrderWorkModel model) {
        return new OrderWorkClickListener(adapter, model);
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchClick(model, v);
    }
}
