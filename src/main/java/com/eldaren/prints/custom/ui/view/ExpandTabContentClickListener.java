/*
 * Forwards clicks on an ExpandTabView content view to its onLayoutClick handler, passing the
 * clicked view.
 */
package com.eldaren.prints.custom.ui.view;

import android.view.View;

final class ExpandTabContentClickListener implements View.OnClickListener {
    private final ExpandTabView owner;

    private ExpandTabContentClickListener(ExpandTabView owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ExpandTabView owner) {
        return new ExpandTabContentClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onLayoutClick(v);
    }
}
