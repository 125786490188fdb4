/*
 * Each click calls the prepay activity's onGiveUpConfirmed with the clicked view; create is the
 * only way to build an instance.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onGiveUpConfirmed, the counterpart of the cancel path in
 * PrepayNewGiveUpCancelClickListener.
 */
final class PrepayNewGiveUpConfirmClickListener implements View.OnClickListener{

    /**
     * Final and held strongly for as long as a view keeps the listener.
     */
    private final OrderPrepayNewActivity activity ;

    private PrepayNewGiveUpConfirmClickListener(OrderPrepayNewActivity activity) {   this.activity = activity ;  }

    public static View.OnClickListener create (OrderPrepayNewActivity activity){

        return new PrepayNewGiveUpConfirmClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onGiveUpConfirmed(view);
    }
}
