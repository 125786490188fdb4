/*
 * Adapts an RxJava Action1 to MessageClickListener.onCameraPermission, forwarding each emitted
 * value to the listener held since creation.
 */
package com.eldaren.prints.custom.ui.view.chat;

import rx.functions.Action1;

final class OpenStateAction implements Action1 {
  private final MessageClickListener listener;
  private OpenStateAction(MessageClickListener listener) {
    this.listener = listener;
  }
  public static Action1 create(MessageClickListener listener) {
    return new OpenStateAction(listener);
  }
  @Override
  public void call(Object o) {
    // Each emitted value must be a Boolean, or this cast throws ClassCastException.
    listener.onCameraPermission((Boolean) o);
  }
}
