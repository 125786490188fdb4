/*
 * Date-change listener that relays the DatePicker's new year, month and day to
 * OrderSetActivity.onDateSet.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.widget.DatePicker;

final class OrderSetDateChangeListener implements DatePicker.OnDateChangedListener{

    private final OrderSetActivity activity ;

    private OrderSetDateChangeListener(OrderSetActivity activity) {   this.activity = activity ;  }

    public static DatePicker.OnDateChangedListener create (OrderSetActivity activity){

        return new OrderSetDateChangeListener(activity) ;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear comes from DatePicker and is zero-based, so March arrives as 2.
        activity.onDateSet(view ,year ,monthOfYear ,dayOfMonth);
    }
}
