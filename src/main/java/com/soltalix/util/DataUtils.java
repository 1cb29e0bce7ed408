package com.soltalix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the live, history, ticket and message screens.
 */
public class DataUtils {

    /** Date of the live guide tab: index 2 is today, 1 yesterday, 3 tomorrow ("yyyy-MM-dd"). */
    public static String getDate(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, index - 2);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /** A play position, "mm:ss" or "HH:mm:ss" from an hour on. */
    public static String getFormatTimeMillsToStr(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Clock time of a moment, "HH:mm:ss". */
    public static String getTime(long millis) {
        return format("HH:mm:ss", new Date(millis));
    }

    /** A clock time of today ("HH:mm:ss", as getTime writes it) as a moment. */
    public static long parseTime(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(format("yyyy-MM-dd", new Date()) + " " + time);
            return date.getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** Milliseconds since today's midnight. */
    public static int getTodayTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (now - calendar.getTimeInMillis());
    }

    public static String getYMDDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    public static String getYMDHMDate(long millis) {
        return format("yyyy-MM-dd HH:mm", new Date(millis));
    }

    /** A server time "yyyyMMddHHmmss" as "yyyy-MM-dd HH:mm:ss"; other text is returned as it is. */
    public static String parseFormatTime(String time) {
        try {
            return format("yyyy-MM-dd HH:mm:ss", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
