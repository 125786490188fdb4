/*
 * AdapterView item-click listener that forwards the parent, clicked row view, position and row id
 * unchanged to OrderDeleteActivity.onReasonItemClick.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.View;
import android.widget.AdapterView;

final class OrderDeleteItemClickListener implements AdapterView.OnItemClickListener{

    private final OrderDeleteActivity activity ;

    private OrderDeleteItemClickListener(OrderDeleteActivity activity) {  this.activity = activity ;    }

    public static AdapterView.OnItemClickListener create (OrderDeleteActivity activity){

        return new OrderDeleteItemClickListener(activity) ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The listener adds no selection state, so any tracking of the chosen row lives in the
        // activity.
        activity.onReasonItemClick(parent ,view ,position ,id);
    }
}
