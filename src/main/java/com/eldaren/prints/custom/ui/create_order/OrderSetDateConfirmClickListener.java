/*
 * Every click calls the activity's onDateDialogConfirmed with the clicked view; instances come
 * only from create.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onDateDialogConfirmed; live date edits arrive separately through
 * OrderSetDateChangeListener.
 */
final class OrderSetDateConfirmClickListener implements View.OnClickListener{

    /**
     * Held strongly, so the activity stays reachable while a view keeps this listener.
     */
    private final OrderSetActivity activity ;

    private OrderSetDateConfirmClickListener(OrderSetActivity activity) {  this.activity = activity ;   }

    public static View.OnClickListener create (OrderSetActivity activity){

        return new OrderSetDateConfirmClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDateDialogConfirmed(view);
    }
}
