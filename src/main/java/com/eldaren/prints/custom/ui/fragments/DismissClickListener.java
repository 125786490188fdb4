/*
 * Routes a click on the save dialog's cancel control to PhotoFragment.dismissDialog;
 * PhotoFragment.showSaveDialog creates one through of() for each dialog it builds.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final PhotoFragment target;

    private DismissClickListener(PhotoFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(PhotoFragment target) {
        return new DismissClickListener(target);
    }

    @Override
    public void onClick(View view) {
        target.dismissDialog(view);
    }
}
