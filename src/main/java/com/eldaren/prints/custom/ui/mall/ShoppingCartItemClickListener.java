/*
 * Ties one JSONObject to a click listener, so a click calls
 * ShoppingCartActivity.onAddShoppingConfirmed with it and the clicked view.
 */
package com.eldaren.prints.custom.ui.mall;

import android.view.View;

import org.json.JSONObject;

final class ShoppingCartItemClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;
    /**
     * Kept by reference, not copied, so changes made to the object before the click are what the
     * activity receives.
     */
    private final JSONObject object;

    private ShoppingCartItemClickListener(ShoppingCartActivity activity, JSONObject object) {
        this.activity = activity;
        this.object = object;
    }

    public static View.OnClickListener create(ShoppingCartActivity activity, JSONObject object) {
        return new ShoppingCartItemClickListener(activity, object);
    }

    @Override
    public void onClick(View v) {
        activity.onAddShoppingConfirmed(object, v);
    }
}
