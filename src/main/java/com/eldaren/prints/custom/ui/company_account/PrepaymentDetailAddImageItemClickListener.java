/*
 * Adapts an AdapterView item click into a direct call on PrepaymentDetailActivity, so its handler
 * receives parent, view, position and id exactly as the adapter reported them.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the activity given at creation and forwards each item click unchanged to
 * onAddImageItemClick.
 */
final class PrepaymentDetailAddImageItemClickListener implements AdapterView.OnItemClickListener {

    private final PrepaymentDetailActivity activity;

    private PrepaymentDetailAddImageItemClickListener(PrepaymentDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the interface type, and each call builds a new listener bound to the given activity.
     */
    public static AdapterView.OnItemClickListener create(PrepaymentDetailActivity activity) {
        return new PrepaymentDetailAddImageItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onAddImageItemClick(parent, view, position, id);
    }

}
