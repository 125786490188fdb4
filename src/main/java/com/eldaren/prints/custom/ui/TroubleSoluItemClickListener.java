/*
 * Forwards AdapterView item clicks to onImageItemClick on TroubleSoluActivity, placing the String
 * array captured at create before the click arguments.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;
import android.widget.AdapterView;


final class TroubleSoluItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final TroubleSoluActivity activity;
    /**
     * The array reference is stored as given and not copied, so changes the caller later makes to
     * it are seen on the next click.
     */
    private final String[] items;

    private TroubleSoluItemClickListener(TroubleSoluActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(TroubleSoluActivity activity, String[] items) {
        return new TroubleSoluItemClickListener(activity, items);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onImageItemClick(items, parent, view, position, id);
    }
}
