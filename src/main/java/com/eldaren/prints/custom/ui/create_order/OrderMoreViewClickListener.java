package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onSetClick; back navigation is handled by OrderMoreClickListener.
 */
final class OrderMoreViewClickListener implements View.OnClickListener{

    private final OrderMoreActivity activity ;

    private OrderMoreViewClickListener (OrderMoreActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderMoreActivity activity){

        return new OrderMoreViewClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onSetClick(view);
    }
}
