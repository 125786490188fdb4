/*
 * Every click calls the activity's onBackClicked with the clicked view; the private constructor
 * leaves create as the only way in.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClicked; date confirmation goes through OrderSetDateConfirmClickListener
 * instead.
 */
final class OrderSetBackClickListener implements View.OnClickListener{

    /**
     * Final, strong reference to the activity given to create.
     */
    private final OrderSetActivity activity ;

    private OrderSetBackClickListener(OrderSetActivity activity) {   this.activity = activity ;  }

    public static View.OnClickListener create (OrderSetActivity activity){

        return new OrderSetBackClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClicked(view);
    }
}
