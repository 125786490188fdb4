package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClick; the set action goes through OrderMoreViewClickListener instead.
 */
final class OrderMoreClickListener implements View.OnClickListener{

    private final OrderMoreActivity activity ;

    private OrderMoreClickListener (OrderMoreActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderMoreActivity activity){

        return new OrderMoreClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClick(view);
    }
}
