package com.zenvafen.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time texts from the current clock.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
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
        return format("H:mm", new Date());
    }

    /**
     * The time ten minutes from now, as "H:mm".
     */
    public static String getCurrentDateHMaddTenM() {
        return format("H:mm", new Date(System.currentTimeMillis() + 10 * 60 * 1000));
    }

    public static long getMillis(Date date) {
        return date.getTime();
    }
}
