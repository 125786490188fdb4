package com.eldaren.prints.custom.ui;

import android.view.View;

import com.a.a.a;


/**
 * Passes the dialog and view unchanged to handleStatusDialogClick on TroubleTraceActivity.
 */
final class TroubleTraceCallback implements com.a.a.j {
    private final TroubleTraceActivity activity;

    private TroubleTraceCallback(TroubleTraceActivity activity) {
        this.activity = activity;
    }

    public static com.a.a.j create(TroubleTraceActivity activity) {
        return new TroubleTraceCallback(activity);
    }

    @Override
    public void a(a dialog, View view) {
        activity.handleStatusDialogClick(dialog, view);
    }
}
