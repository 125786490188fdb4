/*
 * Click listener that passes the clicked view to OrderInfoActivity.onDetailsClick; it keeps only
 * the activity supplied to create.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

final class OrderInfoViewClickListener implements View.OnClickListener{

    private final OrderInfoActivity activity ;

    private OrderInfoViewClickListener (OrderInfoActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderInfoActivity activity){

        return new OrderInfoViewClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onDetailsClick(view);
    }
}
