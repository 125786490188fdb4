package com.eldaren.prints.custom.ui.mall;

import android.view.View;

/**
 * Holds the selection array by reference, not a copy. Changes made to it after creation are seen
 * when the delete is confirmed.
 */
final class ShoppingCartDeleteConfirmClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;
    private final int[] selection;

    private ShoppingCartDeleteConfirmClickListener(ShoppingCartActivity activity, int[] selection) {
        this.activity = activity;
        this.selection = selection;
    }

    public static View.OnClickListener create(ShoppingCartActivity activity, int[] selection) {
        return new ShoppingCartDeleteConfirmClickListener(activity, selection);
    }

    @Override
    public void onClick(View v) {
        activity.onDeleteConfirmed(selection, v);
    }
}
