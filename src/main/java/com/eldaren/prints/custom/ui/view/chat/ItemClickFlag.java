/*
 * Captures an owning item view, a callback, a boolean flag and a list position when a row is
 * bound. On each tap it passes all four, together with the tapped view, to the owner's
 * dispatchFlagClick.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;

final class ItemClickFlag implements View.OnClickListener {
  private final MessageItemView owner;
  private final ItemClickCallback host;
  private final boolean flag;
  private final int position;
  private ItemClickFlag(MessageItemView owner, ItemClickCallback host, boolean flag,
      int position) {
    this.owner = owner;
    this.host = host;
    this.flag = flag;
    this.position = position;
  }
  /**
   * All four values are final, so a listener keeps the position it was created with; a moved row
   * needs a new listener.
   */
  public static View.OnClickListener create(MessageItemView owner, ItemClickCallback host,
      boolean flag, int position) {
    return new ItemClickFlag(owner, host, flag, position);
  }
  @Override
  public void onClick(View view) {
    owner.dispatchFlagClick(host, flag, position, view);
  }
}
