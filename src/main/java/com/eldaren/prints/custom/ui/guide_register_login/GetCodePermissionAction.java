/*
 * Adapts GetCodeActivity to an RxJava Action1 callback. Each emitted value is cast to Boolean and
 * handed to onSmsPermissionResult, so a non-Boolean value would throw ClassCastException.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import rx.functions.Action1;

final class GetCodePermissionAction implements Action1 {
  private final GetCodeActivity activity;

  private GetCodePermissionAction(GetCodeActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(GetCodeActivity activity) {
    return new GetCodePermissionAction(activity);
  }

  @Override
  public void call(Object o) {
    activity.onSmsPermissionResult((Boolean) o);
  }
}
