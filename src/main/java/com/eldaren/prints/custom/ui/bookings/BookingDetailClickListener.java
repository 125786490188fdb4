/*
 * Click listener that hands its stored text and the clicked view to the activity's dialPhone
 * method; instances come only from create, which binds one activity and one string for the
 * listener's lifetime.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.view.View;

final class BookingDetailClickListener implements View.OnClickListener {

    private final BookingDetailActivity activity;

    private final String text;

    private BookingDetailClickListener(BookingDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static View.OnClickListener create(BookingDetailActivity activity, String text) {
        return new BookingDetailClickListener(activity, text);
    }

    @Override
    public void onClick(View v) {
        activity.dialPhone(text, v);
    }

}
