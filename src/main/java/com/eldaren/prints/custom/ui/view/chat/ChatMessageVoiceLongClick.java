/*
 * Holds a callback and a voice message fixed at creation and forwards each long press to the
 * shared voice handler. That handler's result tells Android whether the press was consumed.
 */
package com.eldaren.prints.custom.ui.view.chat;

import android.view.View;

import com.eldaren.prints.custom.callbacks.MessageCallback;
import com.eldaren.prints.custom.models.chat.MessageModel;

/**
 * Long-click listener for one voice message that forwards host and model to
 * MessageItemView.onLongPressVoice.
 */
final class ChatMessageVoiceLongClick implements View.OnLongClickListener {
  private final MessageCallback host;
  private final MessageModel model;
  private ChatMessageVoiceLongClick(MessageCallback host, MessageModel model) {
    this.host = host;
    this.model = model;
  }
  /**
   * The constructor is private, so instances come only from create and are seen only as the
   * listener interface.
   */
  public static View.OnLongClickListener create(MessageCallback host, MessageModel model
) {
    return new ChatMessageVoiceLongClick(host, model);
  }
  @Override
  public boolean onLongClick(View view) {
    return MessageItemView.onLongPressVoice(host, model, view);
  }
}
