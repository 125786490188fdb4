/*
 * Forwards a click on the date confirm view to OrderCreateActivity.onDateConfirmed, passing the
 * clicked view through unchanged; the listener holds no state beyond that activity reference.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

final class CreateOrderDateConfirmClickListener implements View.OnClickListener{

    private final OrderCreateActivity activity ;

    private CreateOrderDateConfirmClickListener (OrderCreateActivity activity) {this.activity = activity;}

    public static View.OnClickListener create (OrderCreateActivity activity){

        return new CreateOrderDateConfirmClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDateConfirmed(view);
    }
}
