/*
 * A click listener that, when the submit confirmation is accepted, tells the quick auth fragment
 * to close the dialog and start copying and uploading the images.
 */
package com.eldaren.prints.custom.ui.auth;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    private final QuickAuthFragment fragment;

    private DismissDialogClickListener(QuickAuthFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(QuickAuthFragment fragment) {
        return new DismissDialogClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAndCopyImages(v);
    }
}
