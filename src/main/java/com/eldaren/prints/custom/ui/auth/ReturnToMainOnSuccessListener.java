/*
 * A click listener for the code -3 result dialog; it calls the fragment's returnToMain, which
 * starts the main activity and finishes the activities of this affinity.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

final class ReturnToMainOnSuccessListener implements View.OnClickListener {
    private final QuickAuthFragment fragment;

    private ReturnToMainOnSuccessListener(QuickAuthFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(QuickAuthFragment fragment) {
        return new ReturnToMainOnSuccessListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.returnToMain(v);
    }
}
