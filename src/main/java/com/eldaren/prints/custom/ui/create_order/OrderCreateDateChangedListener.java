/*
 * Forwards each DatePicker date change unchanged to OrderCreateActivity.onDateChanged; instances
 * are built only through the static create factory, which wraps the given activity.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.widget.DatePicker;

final class OrderCreateDateChangedListener implements DatePicker.OnDateChangedListener {
    private final OrderCreateActivity activity;

    private OrderCreateDateChangedListener(OrderCreateActivity act) {
        this.activity = act;
    }

    public static DatePicker.OnDateChangedListener create(OrderCreateActivity act) {
        return new OrderCreateDateChangedListener(act);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.onDateChanged(view, year, monthOfYear, dayOfMonth);
    }


}
