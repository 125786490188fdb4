package com.eldaren.prints.custom.ui.bookings;

import android.view.View;

/**
 * Routes the click to onGiveUpConfirmed on the pay activity it was created with.
 */
final class BookingOrderPayGiveUpConfirmListener implements View.OnClickListener {

    private final BookingOrderPayActivity activity;

    private BookingOrderPayGiveUpConfirmListener(BookingOrderPayActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BookingOrderPayActivity activity) {
        return new BookingOrderPayGiveUpConfirmListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onGiveUpConfirmed(v);
    }

}
