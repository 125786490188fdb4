/*
 * Routes each click to the brand detail activity's send-message handler, together with the clicked
 * view.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class BrandDetailSendMessageClickListener implements View.OnClickListener {
    private final BrandDetailActivity activity;

    private BrandDetailSendMessageClickListener(BrandDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor leaves this factory as the sole entry point; every call makes a new
     * listener bound to the given activity.
     */
    public static View.OnClickListener create(BrandDetailActivity activity) {
        return new BrandDetailSendMessageClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onSendMessageClick(v);
    }
}
