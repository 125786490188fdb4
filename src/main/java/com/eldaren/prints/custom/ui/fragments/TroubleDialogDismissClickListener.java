/*
 * Forwards each click, with the clicked view, to onDismissDialog of the fragment passed to create;
 * the private constructor leaves create as the only way to build one.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class TroubleDialogDismissClickListener implements View.OnClickListener {

    private final TroubleListFragment owner;

    private TroubleDialogDismissClickListener(TroubleListFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TroubleListFragment owner) {
        return new TroubleDialogDismissClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onDismissDialog(v);
    }
}
