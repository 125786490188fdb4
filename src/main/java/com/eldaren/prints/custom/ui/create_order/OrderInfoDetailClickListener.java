/*
 * Click listener that hands the clicked view to OrderInfoActivity.onEditClick, holding only the
 * activity reference given to create.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

final class OrderInfoDetailClickListener implements View.OnClickListener{

    private final OrderInfoActivity activity ;

    private OrderInfoDetailClickListener (OrderInfoActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderInfoActivity activity){

        return new OrderInfoDetailClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onEditClick(view);
    }
}
