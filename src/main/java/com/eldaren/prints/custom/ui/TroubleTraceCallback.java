package com.eldaren.prints.custom.ui;

import android.view.View;

import com.a.a.a;

import java.lang.invoke.LambdaForm$Hidden;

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
    @LambdaForm$Hidden
    public void a(a dialog, View view) {
        activity.handleStatusDialogClick(dialog, view);
    }
}
