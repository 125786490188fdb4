/*
 * A single shared click handler, reused for every view it is set on, whose taps go to
 * TroubleListAdapter.ignoreClick and so have no effect.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    private final static EmptyClickListener instance = new EmptyClickListener();

    private EmptyClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View view) {
        TroubleListAdapter.ignoreClick(view);
    }
}
