/*
 * Numeric time helpers: truncateDigits rescales a positive number to a chosen digit count, and
 * formatDuration renders seconds as hours and zero-padded minutes with the app's string resources.
 */
package com.eldaren.prints.custom.utils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;

public class TimeUtils {

    /**
     * 截取时间的位数
     * 
     * @param time
     *            要截取的日期
     * @param numberToAsk
     *            要截取成多少位
     */
    public static long truncateDigits(long time, int numberToAsk) {
        if (time <= 0) {
            return 0;
        }
        if (numberToAsk < 1) {
            return 0;
        }

        String digitString = String.valueOf(time);
        // A positive difference divides by 10 to that power and a negative one multiplies, e.g.
        // 1234567890123 with 10 → 1234567890, and 1234567890 with 13 → 1234567890000.
        int lengthToSubtract = digitString.length() - numberToAsk;

        if (lengthToSubtract > 0) {
            time /= (long) (Math.pow(10D, Math.abs(lengthToSubtract)));
        } else if (lengthToSubtract < 0) {
            time *= (long) (Math.pow(10D, Math.abs(lengthToSubtract)));
        }

        return time;
    }

    /**
     * 
     * 把秒转换成 x 小时 xx 分钟的格式
     */
    public static String formatDuration(long seconds) {
        // Whole hours and leftover minutes, with remaining seconds dropped, e.g. 3725 → h 1 and m
        // 2, shown as 1, the hour text, "02", then the minute text.
        int h = (int) (seconds / 3600);
        int m = (int) ((seconds - h * 3600) / 60);
        String min = m + "";
        if (m < 10) {
            min = "0" + min;
        }
        String str = "";
        str = h + MyApplication.getInstance().getResources().getString(R.string.text_hour) + min
                + MyApplication.getInstance().getResources().getString(R.string.text_minute);
        return str;
    }

}
