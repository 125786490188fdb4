package com.eldaren.prints.custom.callbacks;

import android.view.View;

/**
 * Selection arrives by position only, while clicks also carry the item view.
 */
public interface ItemClickCallback {

    void onItemSelected(int pos);

    void onItemClick(View itemView, int position);
}
