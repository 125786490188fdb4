package com.eldaren.prints.custom.ui.bookings;

import android.view.View;

/**
 * Routes the click to onGiveUpCanceled on the pay activity it was created with.
 */
final class BookingOrderPayGiveUpCancelListener implements View.OnClickListener {

    private final BookingOrderPayActivity activity;

    private BookingOrderPayGiveUpCancelListener(BookingOrderPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BookingOrderPayActivity activity) {
        return new BookingOrderPayGiveUpCancelListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onGiveUpCanceled(v);
    }

}
