package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClicked; date confirmation goes through OrderSetViewClickListener
 * instead.
 */
final class OrderSetClickListener2 implements View.OnClickListener{

    private final OrderSetActivity activity ;

    private OrderSetClickListener2(OrderSetActivity activity) {   this.activity = activity ;  }

    public static View.OnClickListener create (OrderSetActivity activity){

        return new OrderSetClickListener2(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClicked(view);
    }
}
