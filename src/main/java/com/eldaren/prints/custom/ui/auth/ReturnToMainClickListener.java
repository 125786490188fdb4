/*
 * A click listener that takes the quick auth fragment back to the main screen through
 * returnToMainAfterDone; the fragment attaches it to the dialog for reply code -2.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

final class ReturnToMainClickListener implements View.OnClickListener {
    private final QuickAuthFragment fragment;

    private ReturnToMainClickListener(QuickAuthFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(QuickAuthFragment authFragment) {
        return new ReturnToMainClickListener(authFragment);
    }

    @Override
    public void onClick(View v) {
        fragment.returnToMainAfterDone(v);
    }
}
