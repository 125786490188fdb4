/*
 * Stateless touch listener kept as one shared instance; every touch is passed to the static
 * OrderHistoryActivity.onListTouch, whose boolean return tells Android whether the event was
 * consumed.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.view.MotionEvent;
import android.view.View;

final class OrderHistoryTouchListener implements View.OnTouchListener{

    private final static OrderHistoryTouchListener instance = new OrderHistoryTouchListener() ;

    private OrderHistoryTouchListener() {}

    public static View.OnTouchListener getInstance (){

        return instance ;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return OrderHistoryActivity.onListTouch(v,event);
    }
}
