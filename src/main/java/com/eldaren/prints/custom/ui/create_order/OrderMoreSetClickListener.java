/*
 * Every click calls the activity's onSetClick with the clicked view; instances come only from
 * create.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onSetClick; back navigation is handled by OrderMoreBackClickListener.
 */
final class OrderMoreSetClickListener implements View.OnClickListener{

    /**
     * Held strongly while a view keeps this listener.
     */
    private final OrderMoreActivity activity ;

    private OrderMoreSetClickListener (OrderMoreActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderMoreActivity activity){

        return new OrderMoreSetClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onSetClick(view);
    }
}
