package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to the activity's onDateConfirmed, keeping the activity reachable while the view
 * holds this listener.
 */
final class CreateOrderClickListener implements View.OnClickListener{

    private final OrderCreateActivity activity ;

    private CreateOrderClickListener (OrderCreateActivity activity) {this.activity = activity;}

    public static View.OnClickListener create (OrderCreateActivity activity){

        return new CreateOrderClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDateConfirmed(view);
    }
}
