/*
 * Item-click listener that forwards each click in an adapter view to the activity's
 * showReportPhotos method. It passes the string array captured at creation along with the parent,
 * view, position and id unchanged.
 */
package com.eldaren.prints.custom.ui.bookings;

import android.view.View;
import android.widget.AdapterView;

final class BookingDetailItemClickListener implements AdapterView.OnItemClickListener {

    private final BookingDetailActivity activity;

    private final String[] items;

    private BookingDetailItemClickListener(BookingDetailActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(BookingDetailActivity activity, String[] items) {
        return new BookingDetailItemClickListener(activity, items);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.showReportPhotos(items, parent, v, position, id);
    }

}
