/*
 * Hands each click to the get-only-service activity's get handler, together with the clicked view.
 */
package com.eldaren.prints.custom.ui.personservice;

import android.view.View;

final class GetOnlyServiceClickListener implements View.OnClickListener {
    private final GetOnlyServiceActivity activity;

    private GetOnlyServiceClickListener(GetOnlyServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * The private constructor makes this factory the only way to get a listener bound to an
     * activity.
     */
    public static View.OnClickListener create(GetOnlyServiceActivity activity) {
        return new GetOnlyServiceClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onGetClick(v);
    }
}
