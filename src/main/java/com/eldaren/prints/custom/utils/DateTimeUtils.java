/*
 * Formats timestamps and durations as display strings and reads parts of the current date from
 * Calendar. The patterns live in shared static formatter fields. Relative and chat labels compare
 * a time against boundaries computed from the current clock. formatChatTime relies on
 * getEndOfToday and getStartOfToday, and both of those reset one shared static Calendar before
 * reading it.
 */
package com.eldaren.prints.custom.utils;

import com.eldaren.prints.custom.MyApplication;
import com.eldaren.prints.custom.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeUtils {

    public static final String TAG = DateTimeUtils.class.getSimpleName();

    /** 日期时间 格式到分钟 */
    public static final SimpleDateFormat DATE_TIME_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /** 日期 格式到天 */
    public static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** 日期时间 格式到秒 */
    public static final SimpleDateFormat DATE_TIME_SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /** 时间 格式到分钟 */
    public static final SimpleDateFormat TIME_MINUTE = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public static final SimpleDateFormat MONTH_DAY_TIME = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);

    private static SimpleDateFormat CN_MONTH_DAY_TIME = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.CHINA);

    /** 时间 格式到秒 */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /** 日期 格式到天 */
    private static final DateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM/dd", Locale.CHINA);

    /** 保留两位小数 */
    private static DecimalFormat MONEY_FORMAT = new DecimalFormat("#,##0.00");

    /** 5 分钟间隔 */
    private static long FIVE_MINUTES_MILLIS = 5 * 60 * 1000;

    /**
     * Shared by getEndOfToday and getStartOfToday; each overwrites its date and time fields before
     * reading, so no value carries over between calls.
     */
    private static Calendar calendar = Calendar.getInstance();

    /** 一天的毫秒数 */
    private static long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * 获取格式化时间字符串，“时：分：秒”
     */
    public static String formatCurrentTime() {
        return TIME_FORMAT.format(new Date());
    }

    /** 获取当前年份 */
    public static int getCurrentYear() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        return c.get(Calendar.YEAR);
    }

    /**
     * Pads values 0 to 9 to two characters, so 7 becomes "07"; 10 and above are unchanged.
     */
    static String twoDigits(int n) {
        return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
    }

    public static String formatMonthDayTime(long millis) {
        return CN_MONTH_DAY_TIME.format(new Date(millis));
    }

    /**
     * Picks the format by comparing calendar fields with now. The same year, month and day gives
     * time only, the same year gives month, day and time, and otherwise the year is included too.
     * Months get +1 because Calendar months start at 0.
     */
    public static String formatRelativeTime(Date date) {
        Calendar toDtCal = GregorianCalendar.getInstance(Locale.CHINA);
        toDtCal.setTime(date);

        Calendar todayCal = GregorianCalendar.getInstance(Locale.CHINA);
        todayCal.setTime(new Date());

        int todayDayOfMonth=todayCal.get(GregorianCalendar.DAY_OF_MONTH);
        int todayMonth=todayCal.get(GregorianCalendar.MONTH) + 1;
        int todayYear = todayCal.get(GregorianCalendar.YEAR);

        int y, mt, d, h, m, s;
        y= toDtCal.get(GregorianCalendar.YEAR);
        mt=toDtCal.get(GregorianCalendar.MONTH) + 1;
        d=toDtCal.get(GregorianCalendar.DAY_OF_MONTH);
        h=toDtCal.get(GregorianCalendar.HOUR_OF_DAY);
        m=toDtCal.get(GregorianCalendar.MINUTE);
        s=toDtCal.get(GregorianCalendar.SECOND);

        if(todayYear == y && todayMonth == mt && todayDayOfMonth == d){
            return MyApplication.getInstance().getResources().getString(R.string.text_msg_format_time, twoDigits(h), twoDigits(m), twoDigits(s));
        } else if(todayYear == y) {
            return MyApplication.getInstance().getResources().getString(R.string.text_msg_format_month, mt, d, twoDigits(h), twoDigits(m), twoDigits(s));
        } else {
            return MyApplication.getInstance().getResources().getString(R.string.text_msg_format_year, y, mt, d, twoDigits(h), twoDigits(m), twoDigits(s));
        }
    }

    /**
     * Takes the absolute difference, so argument order does not matter; a gap of exactly 300000 ms
     * counts.
     */
    public static boolean isTimeGap(long timestampLast, long timestampNow) {
        return Math.abs(timestampLast - timestampNow) >= FIVE_MINUTES_MILLIS;
    }

    /**
     * Returns Calendar's zero-based month, so January is 0, unlike formatRelativeTime, which adds
     * 1.
     */
    public static int getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MONTH);
    }

    public static String formatDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        return DATE_TIME_SECOND.format(date);
    }

    public static int getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Divides by 3600, so an input of 5400 formats as "1.50" and 3600000 as "1,000.00".
     */
    public static String formatHours(long hours) {
        return MONEY_FORMAT.format(hours / (60 * 60.0));
    }

    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Reports only the largest whole unit and rounds any remainder up, and the sub-second part is
     * dropped. 3661000 ms is 1 h 1 min 1 s and gives "2小时", while 90061000 ms gives "2天". Exactly
     * one day gives "24小时". Anything under a minute, including 0 or negative input, gives "1分钟".
     */
    public static String formatDuration(long millis) {
        // 时间刻度
        final long millsOfMinute = 1000 * 60;
        final long millsOfHour = millsOfMinute * 60;
        final long millsOfDay = millsOfHour * 24;
        // 计算
        long days = millis / (millsOfDay);
        long hours = (millis - days * millsOfDay) / millsOfHour;
        long minutes = (millis - days * millsOfDay - hours * millsOfHour) / millsOfMinute;
        long seconds = (millis - days * millsOfDay - hours * millsOfHour - minutes * millsOfMinute) / 1000;
        StringBuffer sb = new StringBuffer();
        if (days == 1 && hours == 0 && minutes == 0 && seconds == 0) {
            sb.append("24小时");
        } else if (days > 0) {
            if (hours > 0 || minutes > 0 || seconds > 0) days += 1;
            sb.append(days + "天");
        } else if (hours > 0) {
            if (minutes > 0 || seconds > 0) hours += 1;
            sb.append(hours + "小时");
        } else if (minutes > 0) {
            if (seconds > 0) minutes += 1;
            sb.append(minutes + "分钟");
        } else {
            sb.append("1分钟");
        }
        return sb.toString();
    }

    public static int getCurrentMinute() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.MINUTE);
    }

    /**
     * A time after yesterday 23:59:59 (as getEndOfToday computes it) shows HH:mm, and this
     * includes future times. A time after yesterday 00:00:00 shows "昨天", and older times show
     * MM/dd.
     */
    public static String formatChatTime(long timeMillis) {
        String dateTime = "";
        if (timeMillis > getEndOfToday()) {
            dateTime += TIME_MINUTE.format(new Date(timeMillis));
        } else if (timeMillis > getStartOfToday()) {
            dateTime += "昨天";
        } else {
            dateTime += MONTH_DAY_FORMAT.format(new Date(timeMillis));
        }
        return dateTime;
    }

    /**
     * 获取今天24点的时间（类似：昨天24:00）
     */
    public static long getEndOfToday() {
        // Sets the shared calendar to 23:59:59 of the current day, then subtracts one day of
        // milliseconds, so the result is 23:59:59 of the day before. The millisecond field keeps
        // the value taken from now.
        long nowMillis = System.currentTimeMillis();
        calendar.setTime(new Date(nowMillis));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.set(year, month, day, 23, 59, 59);
        return calendar.getTimeInMillis() - ONE_DAY_MILLIS;
    }

    /**
     * Follows the same steps with 00:00:00, giving the start of the previous day plus the current
     * millisecond field; formatChatTime uses this as its lower bound.
     */
    public static long getStartOfToday() {
        long nowMillis = System.currentTimeMillis();
        calendar.setTime(new Date(nowMillis));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis() - ONE_DAY_MILLIS;
    }
}
