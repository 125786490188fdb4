/*
 * Shared stateless touch listener whose single instance delegates every touch to the static
 * OrderListActivity.onListTouch and returns its result as the consumed flag.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.MotionEvent;
import android.view.View;

final class OrderListTouchListener implements View.OnTouchListener{

    private final static OrderListTouchListener instance = new OrderListTouchListener() ;

    private OrderListTouchListener() {}

    public static View.OnTouchListener getInstance (){

        return instance ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return OrderListActivity.onListTouch(v,event);
    }
}
