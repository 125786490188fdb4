/*
 * Extracts a verification code from incoming SMS broadcasts: onReceive joins the bodies of every
 * part of the message, getCode finds the first standalone run of four to six digits, and the
 * callback set through setSmsCodeCallback receives it; without a callback or a match nothing
 * happens.
 */
package com.eldaren.prints.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads incoming SMS and hands the verification code found in the text (the first run of 4 to 6
 * digits) to the callback.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * The lookarounds reject digits touching other digits, so "code 12345678" gives no match,
     * while "code 1234, ref 99" yields 1234.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private SmsCodeCallback smsCodeCallback;

    public void setSmsCodeCallback(SmsCodeCallback callback) {
        this.smsCodeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // A long SMS arrives in several parts; joining them in order keeps a code split across
        // parts whole.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        String code = getCode(body.toString());
        if (!TextUtils.isEmpty(code) && smsCodeCallback != null) {
            smsCodeCallback.onCodeReceived(code);
        }
    }

    /**
     * The first run of 4 to 6 digits in the text, or null when there is none.
     */
    static String getCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(text);
        // find returns the earliest match, so the first code wins.
        return matcher.find() ? matcher.group() : null;
    }

    public interface SmsCodeCallback {
        void onCodeReceived(String code);
    }
}
