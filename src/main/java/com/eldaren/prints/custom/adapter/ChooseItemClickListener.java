/*
 * Forwards a row click in ChooseAdapter's mode-3 list to its onItemClick, with the position fixed
 * when the listener was created.
 */
package com.eldaren.prints.custom.adapter;

import android.view.View;

/**
 * choose item click listener
 */
final class ChooseItemClickListener implements View.OnClickListener {
    private final ChooseAdapter adapter;
    private final int position;

    private ChooseItemClickListener(ChooseAdapter chooseAdapter, int position) {
        this.adapter = chooseAdapter;
        this.position = position;
    }

    /**
     * ChooseAdapter builds one on every bind, so recycled rows never keep a stale position.
     */
    public static View.OnClickListener create(ChooseAdapter chooseAdapter, int position){
        return new ChooseItemClickListener(chooseAdapter, position);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
