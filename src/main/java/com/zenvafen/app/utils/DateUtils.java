package com.zenvafen.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts from the current clock.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        // A new formatter is made each call, as SimpleDateFormat is not thread-safe; the default
        // time zone applies.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The current hour, "00" to "23".
     */
    public static String getCurrenthour() {
        return format("HH", new Date());
    }

    /**
     * The current minute, "00" to "59".
     */
    public static String getCurrentmin() {
        return format("mm", new Date());
    }

    /**
     * The current time as "H:mm", the form the schedule's time labels are parsed in.
     */
    public static String getCurrentDatehs() {
        // "H" has no leading zero: 9:05, but 13:05.
        return format("H:mm", new Date());
    }

    /**
     * The time ten minutes from now, as "H:mm".
     */
    public static String getCurrentDateHMaddTenM() {
        // 10 * 60 * 1000 = 600000 ms; after 23:50 this wraps to the next day's time.
        return format("H:mm", new Date(System.currentTimeMillis() + 10 * 60 * 1000));
    }

    public static long getMillis(Date date) {
        return date.getTime();
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * A millisecond stamp as "yyyy-MM-dd".
     */
    public static String stampToDate(String stamp) {
        // A non-numeric stamp throws NumberFormatException.
        return format("yyyy-MM-dd", new Date(Long.parseLong(stamp)));
    }

    /**
     * A millisecond stamp as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToLongDate(String stamp) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(stamp)));
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" time told from now: "刚刚", "N分钟前", today's "HH:mm", "昨天 HH:mm",
     * this year's "MM-dd", else "yyyy-MM-dd".
     */
    public static String getInterval(String time) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        // Whole minutes, truncated: 90 seconds ago counts as 1. A future time gives a negative
        // count and skips both relative texts.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (minutes >= 0 && minutes < 1) {
            return "刚刚";
        } else if (minutes >= 0 && minutes < 60) {
            return minutes + "分钟前";
        }
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // The day-of-year difference is only used within one year: 31 Dec to 1 Jan is not "昨天" but
        // a full date.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && days == 0) {
            return format("HH:mm", date);
        } else if (sameYear && days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format(sameYear ? "MM-dd" : "yyyy-MM-dd", date);
    }
}
