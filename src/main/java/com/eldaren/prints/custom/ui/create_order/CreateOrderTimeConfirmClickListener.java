/*
 * Each click calls the order activity's onTimeConfirmed once with the clicked view; create is the
 * only way to get an instance.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Clicks go to onTimeConfirmed, not to the date confirmation used by
 * CreateOrderDateConfirmClickListener.
 */
final class CreateOrderTimeConfirmClickListener implements View.OnClickListener{

    /**
     * Final, so the listener reports to the activity it was made for.
     */
    private final OrderCreateActivity activity ;

    private CreateOrderTimeConfirmClickListener ( OrderCreateActivity activity) {this.activity = activity ;}

    public static View.OnClickListener create (OrderCreateActivity activity){

        return new CreateOrderTimeConfirmClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onTimeConfirmed(view);
    }
}
