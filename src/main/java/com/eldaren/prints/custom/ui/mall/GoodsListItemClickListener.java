/*
 * Sends item clicks from an AdapterView to GoodsListActivity.onSearchItemClick, passing parent,
 * view, position and row id through unchanged, so the activity alone decides what each row means.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;
import android.widget.AdapterView;

final class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsListActivity activity;

    private GoodsListItemClickListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(GoodsListActivity activity) {
        return new GoodsListItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onSearchItemClick(parent, view, position, id);
    }
}
