/*
 * Each click is passed with its view to the delete activity's onBackClick; instances come only
 * from create.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onBackClick; the delete action goes through OrderDeleteSubmitClickListener.
 */
final class OrderDeleteBackClickListener implements View.OnClickListener{

    /**
     * Final, strong reference to the activity given to create.
     */
    private final OrderDeleteActivity activity ;

    private OrderDeleteBackClickListener (OrderDeleteActivity activity ){this.activity = activity ;}

    public static View.OnClickListener create (OrderDeleteActivity activity){

        return new OrderDeleteBackClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onBackClick(view);
    }
}
