package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onDeleteClick; back navigation is routed separately through
 * OrderDeleteClickListener.
 */
final class OrderDeleteViewClickListener implements View.OnClickListener{

    private final OrderDeleteActivity activity ;

    private OrderDeleteViewClickListener(OrderDeleteActivity activity) {  this.activity = activity ;}

    public static View.OnClickListener create (OrderDeleteActivity activity){

        return new OrderDeleteViewClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDeleteClick(view);
    }
}
