/*
 * Bridges DialogPlus click events to TroubleTraceActivity. The constructor is private, so create
 * is the only way to build one, and the listener holds nothing except the activity it calls.
 */
package com.eldaren.prints.custom.ui;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;


/**
 * Passes the dialog and view unchanged to updateTroubleStatus on TroubleTraceActivity.
 */
final class TroubleTraceCallback implements com.orhanobut.dialogplus.OnClickListener {
    private final TroubleTraceActivity activity;

    private TroubleTraceCallback(TroubleTraceActivity activity) {
        this.activity = activity;
    }

    public static com.orhanobut.dialogplus.OnClickListener create(TroubleTraceActivity activity) {
        return new TroubleTraceCallback(activity);
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        activity.updateTroubleStatus(dialog, view);
    }
}
