/*
 * Click listener for one image entry: a click calls openImageViewer with the item list and
 * position captured at creation plus the clicked view.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

import java.util.List;

final class OrderInfoItemClickListener implements View.OnClickListener{

    private final OrderInfoActivity activity ;

    /**
     * Raw List stored by reference, so later changes to that same list object are seen when the
     * click fires.
     */
    private final List items ;

    private final int position ;

    private OrderInfoItemClickListener(OrderInfoActivity activity ,List items ,int position) {  this.activity = activity ; this.items = items ; this.position = position ;  }

    public static View.OnClickListener create (OrderInfoActivity activity ,List items ,int position){

        return new OrderInfoItemClickListener(activity ,items ,position) ;
    }

    @Override
    public void onClick(View view) {

        activity.openImageViewer(items ,position ,view);
    }
}
