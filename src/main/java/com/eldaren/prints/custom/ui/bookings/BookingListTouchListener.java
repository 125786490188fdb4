/*
 * Stateless touch listener shared through one eagerly built instance; each touch is delegated to
 * BookingListActivityNew.consumeTouch, and its return value decides whether the event is consumed.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.view.MotionEvent;
import android.view.View;

final class BookingListTouchListener implements View.OnTouchListener {

    private static final BookingListTouchListener instance = new BookingListTouchListener();

    private BookingListTouchListener() {
        super();
    }

    public static View.OnTouchListener getInstance() {
        return instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BookingListActivityNew.consumeTouch(v, event);
    }

}
