/*
 * Stores a callback and a list position and, on each tap, passes them with the view to the static
 * MessageItemView.dispatchPositionClick. Because that handler is static, no item view instance is
 * held.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;

final class ItemClickPosition implements View.OnClickListener {
  private final ItemClickCallback host;
  private final int position;
  private ItemClickPosition(ItemClickCallback host, int position) {
    this.host = host;
    this.position = position;
  }
  public static View.OnClickListener create(ItemClickCallback host, int position
) {
    return new ItemClickPosition(host, position);
  }
  @Override
  public void onClick(View view) {
    MessageItemView.dispatchPositionClick(host, position, view);
  }
}
