/*
 * Click listener that passes the clicked view to OrderInfoActivity.onMoreClick; each create call
 * builds a new instance bound to one activity.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;

final class OrderInfoMoreClickListener implements View.OnClickListener{

    private final OrderInfoActivity activity ;

    private OrderInfoMoreClickListener (OrderInfoActivity activity){this.activity = activity ;}

    public static View.OnClickListener create (OrderInfoActivity activity){

        return new OrderInfoMoreClickListener(activity) ;
    }

    @Override
    public void onClick(View view) {

        activity.onMoreClick(view);
    }
}
