/*
 * Time-change listener that relays each TimePicker change to OrderCreateActivity.onTimeChanged,
 * along with the picker captured at creation.
 */
package com.eldaren.prints.custom.ui.create_order;

import android.widget.TimePicker;

final class CreateOrderTimeChangeListener implements TimePicker.OnTimeChangedListener{

    private final OrderCreateActivity activity ;

    private final TimePicker timePicker ;

    private CreateOrderTimeChangeListener (OrderCreateActivity activity ,TimePicker timePicker) {this.activity = activity ; this.timePicker = timePicker ;}

    public static TimePicker.OnTimeChangedListener create (OrderCreateActivity activity ,TimePicker timePicker){

        return new CreateOrderTimeChangeListener(activity ,timePicker) ;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        // The stored picker is passed alongside the event's view; the activity receives both and
        // this listener does not compare them.
        activity.onTimeChanged(timePicker ,view ,hourOfDay ,minute);
    }
}
