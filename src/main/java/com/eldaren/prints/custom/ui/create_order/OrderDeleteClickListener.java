package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClick; the delete action goes through OrderDeleteViewClickListener.
 */
final class OrderDeleteClickListener implements View.OnClickListener{

    private final OrderDeleteActivity activity ;

    private OrderDeleteClickListener (OrderDeleteActivity activity ){this.activity = activity ;}

    public static View.OnClickListener create (OrderDeleteActivity activity){

        return new OrderDeleteClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClick(view);
    }
}
