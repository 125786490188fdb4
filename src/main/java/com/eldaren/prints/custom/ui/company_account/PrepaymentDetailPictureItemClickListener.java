/*
 * Adapts an AdapterView item click into a call to PrepaymentDetailActivity.onPictureItemClick,
 * handing over the stored items array along with the parent, view, position and id.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;
import android.widget.AdapterView;

final class PrepaymentDetailPictureItemClickListener implements AdapterView.OnItemClickListener {

    private final PrepaymentDetailActivity activity;
    /**
     * Stored as given at creation and passed unchanged on every click, so the activity receives
     * the same array instance each time alongside the clicked position.
     */
    private final String[] items;

    private PrepaymentDetailPictureItemClickListener(PrepaymentDetailActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(PrepaymentDetailActivity activity, String[] items) {
        return new PrepaymentDetailPictureItemClickListener(activity, items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onPictureItemClick(items, parent, view, position, id);
    }

}
