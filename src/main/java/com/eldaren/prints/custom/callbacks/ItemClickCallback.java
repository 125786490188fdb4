package com.eldaren.prints.custom.callbacks;

import android.view.View;

/**
 * Selection arrives by position only, while clicks also carry the item view.
 */
public interface ItemClickCallback {

    void onItemSelected(int pos);

    void onItemClick(View itemView, int position);

    /**
     * The resend icon of a row: handled as onItemSelected.
     */
    default void onResendClick(int pos) {
        onItemSelected(pos);
    }
}
