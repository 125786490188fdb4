/*
 * Every click calls the activity's onBackClick with the clicked view; create builds the instance.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClick; the set action goes through OrderMoreSetClickListener instead.
 */
final class OrderMoreBackClickListener implements View.OnClickListener{

    /**
     * Final, strong reference to the activity given to create.
     */
    private final OrderMoreActivity activity ;

    private OrderMoreBackClickListener (OrderMoreActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderMoreActivity activity){

        return new OrderMoreBackClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClick(view);
    }
}
