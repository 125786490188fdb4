/*
 * Each click calls the prepay activity's onGiveUpCancelled with the clicked view; create is the
 * only way to build an instance.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onGiveUpCancelled; PrepayNewGiveUpConfirmClickListener handles the confirming choice for
 * the same activity.
 */
final class PrepayNewGiveUpCancelClickListener implements View.OnClickListener{

    /**
     * Final, strong reference that keeps the activity reachable while a view holds this listener.
     */
    private final OrderPrepayNewActivity activity ;

    private PrepayNewGiveUpCancelClickListener(OrderPrepayNewActivity activity) {   this.activity = activity ;  }

    public static View.OnClickListener create (OrderPrepayNewActivity activity){

        return new PrepayNewGiveUpCancelClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onGiveUpCancelled(view);
    }
}
