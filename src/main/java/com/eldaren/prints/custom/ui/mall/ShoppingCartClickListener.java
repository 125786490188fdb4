/*
 * Click listener that passes the clicked view to ShoppingCartActivity.dismissDialogAndReset,
 * holding nothing but the activity reference given to create.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

final class ShoppingCartClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    private ShoppingCartClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ShoppingCartActivity activity) {
        return new ShoppingCartClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialogAndReset(v);
    }
}
