package com.eldaren.prints.custom.ui.fragments;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

    private final TroubleListFragment owner;

    private DismissClickListener2(TroubleListFragment owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(TroubleListFragment owner) {
        return new DismissClickListener2(owner);
    }

    @Override
    public void onClick(View v) {
        owner.onDismissDialog(v);
    }
}
