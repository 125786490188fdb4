package com.eldaren.prints.custom.ui.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Forwards editor actions to the package-private onEditorAction of UpDwonNumView. Instances are
 * made only through create.
 */
final class UpDwonNumViewEditorActionListener implements TextView.OnEditorActionListener {
    private final UpDwonNumView view;

    private UpDwonNumViewEditorActionListener(UpDwonNumView view) {
        this.view = view;
    }

    public static TextView.OnEditorActionListener create(UpDwonNumView view) {
        return new UpDwonNumViewEditorActionListener(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return view.onEditorAction(v, actionId, event);
    }
}
