package com.eldaren.prints.custom.ui.bookings;

import android.view.View;

/**
 * Routes the click to onGiveUpCanceled on the pay activity it was created with.
 */
final class BookingOrderPayBackListener implements View.OnClickListener {

    private final BookingOrderPayActivity activity;

    private BookingOrderPayBackListener(BookingOrderPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BookingOrderPayActivity activity) {
        return new BookingOrderPayBackListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onGiveUpCanceled(v);
    }

}
