/*
 * Routes every tap on the view it is attached to into the owning item view's openUserInfo, passing
 * the tapped view along so the owner knows which view was pressed.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

final class MessageItemClickForwarder implements View.OnClickListener {
  private final MessageItemView owner;
  private MessageItemClickForwarder(MessageItemView owner) {
    this.owner = owner;
  }
  public static View.OnClickListener create(MessageItemView owner) {
    return new MessageItemClickForwarder(owner);
  }
  @Override
  public void onClick(View view) {
    owner.openUserInfo(view);
  }
}
