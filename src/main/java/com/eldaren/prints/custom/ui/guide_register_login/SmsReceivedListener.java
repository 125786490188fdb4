/*
 * Adapts GetCodeActivity to SMSBroadcastReceiver's code callback, forwarding each received code
 * string unchanged to onSmsCodeReceived. The private constructor leaves create as the only
 * factory.
 */
package com.eldaren.prints.custom.ui.guide_register_login;

import com.eldaren.prints.custom.receiver.SMSBroadcastReceiver;

final class SmsReceivedListener implements SMSBroadcastReceiver.SmsCodeCallback {
  private final GetCodeActivity activity;

  private SmsReceivedListener(GetCodeActivity activity) {
    this.activity = activity;
  }

  public static SMSBroadcastReceiver.SmsCodeCallback create(GetCodeActivity activity) {
    return new SmsReceivedListener(activity);
  }

  @Override
  public void onCodeReceived(String code) {
    activity.onSmsCodeReceived(code);
  }
}
