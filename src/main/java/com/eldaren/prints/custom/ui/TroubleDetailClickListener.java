/*
 * Calls dismissDialog on the TroubleDetailActivity given to create whenever the view it is
 * attached to is clicked, passing that view.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;


final class TroubleDetailClickListener implements View.OnClickListener {
    private final TroubleDetailActivity activity;

    private TroubleDetailClickListener(TroubleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(TroubleDetailActivity activity) {
        return new TroubleDetailClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.dismissDialog(view);
    }
}
