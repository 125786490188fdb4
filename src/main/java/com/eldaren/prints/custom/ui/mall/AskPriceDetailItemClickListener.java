/*
 * Adapts an AdapterView item click into a call on AskPriceDetailActivity.onImageItemClick, passing
 * the names array captured at creation along with every click argument unchanged.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;
import android.widget.AdapterView;

final class AskPriceDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final AskPriceDetailActivity activity;
    /**
     * Held as the same array reference the caller gave, so later changes to its elements are seen
     * on each click.
     */
    private final String[] names;

    private AskPriceDetailItemClickListener(AskPriceDetailActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    public static AdapterView.OnItemClickListener create(AskPriceDetailActivity activity, String[] names) {
        return new AskPriceDetailItemClickListener(activity, names);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onImageItemClick(names, parent, view, position, id);
    }
}
