/*
 * Remembers an owning item view, a callback and a list position fixed at binding time. On each tap
 * it hands them, with the tapped view, to the owner's dispatchClick.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.ItemClickCallback;

final class ItemClickHost implements View.OnClickListener {
  private final MessageItemView owner;
  private final ItemClickCallback host;
  private final int position;
  private ItemClickHost(MessageItemView owner, ItemClickCallback host, int position) {
    this.owner = owner;
    this.host = host;
    this.position = position;
  }
  public static View.OnClickListener create(MessageItemView owner, ItemClickCallback host, int position
) {
    return new ItemClickHost(owner, host, position);
  }
  @Override
  public void onClick(View view) {
    owner.dispatchClick(host, position, view);
  }
}
