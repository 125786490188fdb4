/*
 * Adapts TextView.OnEditorActionListener onto UpDwonNumView1's package-private onEditorAction and
 * returns its result. The private constructor leaves create as the only way to obtain one, and
 * each call builds a new instance.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class UpDwonNumView1EditorActionListener implements TextView.OnEditorActionListener {
    private final UpDwonNumView1 view;

    private UpDwonNumView1EditorActionListener(UpDwonNumView1 view) {
        this.view = view;
    }

    public static TextView.OnEditorActionListener create(UpDwonNumView1 view) {
        return new UpDwonNumView1EditorActionListener(view);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return view.onEditorAction(v, actionId, event);
    }
}
