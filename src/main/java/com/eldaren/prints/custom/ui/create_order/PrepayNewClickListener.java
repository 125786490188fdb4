package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

/**
 * Routes clicks to onGiveUpCancelled; PrepayNewViewClickListener handles the confirming choice for
 * the same activity.
 */
final class PrepayNewClickListener implements View.OnClickListener{

    private final OrderPrepayNewActivity activity ;

    private PrepayNewClickListener(OrderPrepayNewActivity activity) {   this.activity = activity ;  }

    public static View.OnClickListener create (OrderPrepayNewActivity activity){

        return new PrepayNewClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onGiveUpCancelled(view);
    }
}
