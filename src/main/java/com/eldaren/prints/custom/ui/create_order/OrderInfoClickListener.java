package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onMoreClick; the details and edit clicks use their own listeners.
 */
final class OrderInfoClickListener implements View.OnClickListener{

    private final OrderInfoActivity activity ;

    private OrderInfoClickListener (OrderInfoActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderInfoActivity activity){

        return new OrderInfoClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onMoreClick(view);
    }
}
