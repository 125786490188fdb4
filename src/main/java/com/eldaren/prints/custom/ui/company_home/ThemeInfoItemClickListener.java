/*
 * Handles a choice in a dialogplus dialog about one chat message. The message list, the message
 * and its position are captured at creation. On each click they go to onMessageOperation of the
 * theme info screen together with the dialog, the chosen item and its index.
 */
package com.eldaren.prints.custom.ui.company_home;

import android.view.View;

import com.eldaren.prints.custom.models.chat.MessageModel;

import java.util.List;

final class ThemeInfoItemClickListener implements com.orhanobut.dialogplus.OnItemClickListener {
  private final ThemeInfoActivity activity;

  /**
   * Held by reference, so changes to the list before the click are what onMessageOperation sees.
   */
  private final List list;

  private final MessageModel model;

  /**
   * The message's index, fixed at creation; if the list shifts first, it may no longer point to
   * the message.
   */
  private final int position;

  private ThemeInfoItemClickListener(ThemeInfoActivity activity, List list, MessageModel model,
      int position) {
    this.activity = activity;
    this.list = list;
    this.model = model;
    this.position = position;
  }

  public static com.orhanobut.dialogplus.OnItemClickListener create(ThemeInfoActivity activity, List list, MessageModel model,
      int position) {
    return new ThemeInfoItemClickListener(activity, list, model, position);
  }

  @Override
  public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int itemPosition) {
    // position is the message's index in the list; itemPosition is the index of the option chosen
    // in the dialog.
    activity.onMessageOperation(list, model, position, dialog, item, view, itemPosition);
  }
}
