/*
 * Keeps two strings fixed at creation and, when tapped, asks the owning item view to open a video
 * through openVideo. It passes the two strings in the order they were given, followed by the
 * tapped view.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

final class ItemClickWithKeys implements View.OnClickListener {
  private final MessageItemView owner;
  private final String keyOne;
  private final String keyTwo;
  private ItemClickWithKeys(MessageItemView owner, String keyOne, String keyTwo) {
    this.owner = owner;
    this.keyOne = keyOne;
    this.keyTwo = keyTwo;
  }
  public static View.OnClickListener create(MessageItemView owner, String keyOne, String keyTwo
) {
    return new ItemClickWithKeys(owner, keyOne, keyTwo);
  }
  @Override
  public void onClick(View view) {
    owner.openVideo(keyOne, keyTwo, view);
  }
}
