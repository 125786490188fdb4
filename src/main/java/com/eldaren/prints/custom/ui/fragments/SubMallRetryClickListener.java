/*
 * Click handler for the reload button in SubMallHomeFragment's empty layout; it calls
 * onReloadClick, which takes the same delayed refresh path as a pull-to-refresh.
 */
package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class SubMallRetryClickListener implements View.OnClickListener {
    private final SubMallHomeFragment target;

    private SubMallRetryClickListener(SubMallHomeFragment target) {
        this.target = target;
    }

    public static View.OnClickListener of(SubMallHomeFragment target) {
        return new SubMallRetryClickListener(target);
    }

    @Override
    public void onClick(View view) {
        target.onReloadClick(view);
    }
}
