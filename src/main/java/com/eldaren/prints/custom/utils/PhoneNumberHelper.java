/*
 * Reads the device's line-1 phone number from a TelephonyManager taken from the context in the
 * constructor, and strips a leading "+86", e.g. "+8612345678901" → "12345678901"; a null number
 * from the platform is returned as null.
 */
package com.eldaren.prints.custom.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneNumberHelper {

    private TelephonyManager telephonyManager = null;

    public PhoneNumberHelper(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    /**
     * 获取手机号码，以 +86 开头时去掉 +86
     */
    public String getPhoneNumber() {
        if (telephonyManager == null) {
            return "";
        }
        String number = telephonyManager.getLine1Number();
        if (number != null && number.startsWith("+86")) {
            number = number.substring(3, number.length());
        }
        return number;
    }
}
