/*
 * Binds an index at creation and, on each click, calls PrepaymentDetailActivity.removeImage with
 * that index and the clicked view, so listeners built for different positions share one activity
 * method.
 */
package com.eldaren.prints.custom.ui.company_account;

import android.view.View;

final class PrepaymentDetailPositionClickListener implements View.OnClickListener {

    private final PrepaymentDetailActivity activity;
    private final int position;

    private PrepaymentDetailPositionClickListener(PrepaymentDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(PrepaymentDetailActivity activity, int position) {
        return new PrepaymentDetailPositionClickListener(activity, position);
    }

    @Override
    public void onClick(View view) {
        activity.removeImage(position, view);
    }

}
