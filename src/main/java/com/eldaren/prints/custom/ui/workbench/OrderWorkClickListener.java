/*
 * Adapter callback that turns a selected work item into OrderWorkFragment.performWorkAction, which
 * reports it to the server and reloads the list on success.
 */
package com.eldaren.prints.custom.ui.workbench;

import com.eldaren.prints.custom.workadapter.OrderWorkAdapter;
import com.eldaren.prints.custom.models.create_order.OrderWorkModel;

final class OrderWorkClickListener implements OrderWorkAdapter.OrderWorkSelectedListener {

    /**
     * Fragment that receives every selection; set once in the constructor and never changed.
     */
    private final OrderWorkFragment fragment;

    private OrderWorkClickListener(OrderWorkFragment fragment) {
        this.fragment = fragment;
    }

    public static OrderWorkAdapter.OrderWorkSelectedListener create(OrderWorkFragment fragment) {
        return new OrderWorkClickListener(fragment);
    }

    @Override
    public void onOrderWorkSelected(OrderWorkModel order) {
        fragment.performWorkAction(order);
    }
}
