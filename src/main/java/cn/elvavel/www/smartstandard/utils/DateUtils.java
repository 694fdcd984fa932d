/*
 * Formats epoch milliseconds as date or date-time text and parses such text back, sharing two
 * static SimpleDateFormat instances that use the default time zone and locale.
 */
package cn.elvavel.www.smartstandard.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * SimpleDateFormat keeps mutable state, so every method is synchronized on the class to keep
     * two threads from using the shared formatters at once.
     */
    public static synchronized String formatDate(long time) {
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    public static synchronized String formatDateTime(long time) {
        Date date = new Date(time);
        return dateTimeFormat.format(date);
    }

    /**
     * Returns null for null or unparseable input; parsing reads from the start and ignores
     * trailing text, so a date-time string gives the start of its day.
     */
    public static synchronized Date parseDate(String time) {
        Date date = null;
        if (time == null) return date;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * -1 signals null or unparseable input.
     */
    public static synchronized long parseDateToMillis(String time) {
        long timeMillis = -1;
        if (time == null) return timeMillis;
        try {
            timeMillis = dateFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    public static synchronized long parseDateTimeToMillis(String time) {
        long timeMillis = -1;
        if (time == null) return timeMillis;
        try {
            timeMillis = dateTimeFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }
}
