package com.eldaren.prints.custom.ui.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Forwards editor actions to the package-private onEditorAction of UpDownNumViewEnableZero. Instances are
 * made only through create.
 */
final class UpDownNumViewEditorActionListener implements TextView.OnEditorActionListener {
    private final UpDownNumViewEnableZero view;

    private UpDownNumViewEditorActionListener(UpDownNumViewEnableZero view) {
        this.view = view;
    }

    public static TextView.OnEditorActionListener create(UpDownNumViewEnableZero view) {
        return new UpDownNumViewEditorActionListener(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return view.onEditorAction(v, actionId, event);
    }
}
