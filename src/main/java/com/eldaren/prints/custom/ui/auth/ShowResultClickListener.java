/*
 * A click listener for the dialog shown after the picture upload succeeds; it calls
 * returnToMainFromError, which, like the other return methods, opens the main activity.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

final class ShowResultClickListener implements View.OnClickListener {
    private final QuickAuthFragment fragment;

    private ShowResultClickListener(QuickAuthFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(QuickAuthFragment fragment) {
        return new ShowResultClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.returnToMainFromError(v);
    }
}
