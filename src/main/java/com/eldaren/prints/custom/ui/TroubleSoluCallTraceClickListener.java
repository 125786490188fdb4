package com.eldaren.prints.custom.ui;

import android.view.View;


/**
 * Binds a position and a key string at creation. handleCallTrace receives them in that order,
 * followed by the clicked view.
 */
final class TroubleSoluCallTraceClickListener implements View.OnClickListener {
    private final TroubleSoluActivity activity;
    private final int position;
    private final String key;

    private TroubleSoluCallTraceClickListener(TroubleSoluActivity activity, int position, String key) {
        this.activity = activity;
        this.position = position;
        this.key = key;
    }

    public static View.OnClickListener create(TroubleSoluActivity activity, int position, String key) {
        return new TroubleSoluCallTraceClickListener(activity, position, key);
    }

    @Override
    public void onClick(View view) {
        activity.handleCallTrace(position, key, view);
    }
}
