/*
 * Forwards clicks on an ExpandTabView title toggle to its onToggleClick handler, passing the
 * clicked view.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.View;

final class ExpandTabTitleClickListener implements View.OnClickListener {
    private final ExpandTabView owner;

    private ExpandTabTitleClickListener(ExpandTabView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ExpandTabView owner) {
        return new ExpandTabTitleClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onToggleClick(v);
    }
}
