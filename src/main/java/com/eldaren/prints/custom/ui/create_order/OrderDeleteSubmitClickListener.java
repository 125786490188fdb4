/*
 * Each click is passed with its view to the delete activity's handler; create is the only way to
 * build an instance.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onDeleteClick; back navigation is routed separately through
 * OrderDeleteBackClickListener.
 */
final class OrderDeleteSubmitClickListener implements View.OnClickListener{

    /**
     * Held strongly for as long as a view keeps the listener, so the activity stays reachable.
     */
    private final OrderDeleteActivity activity ;

    private OrderDeleteSubmitClickListener(OrderDeleteActivity activity) {  this.activity = activity ;}

    public static View.OnClickListener create (OrderDeleteActivity activity){

        return new OrderDeleteSubmitClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDeleteClick(view);
    }
}
