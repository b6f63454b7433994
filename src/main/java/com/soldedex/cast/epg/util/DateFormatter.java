/*
 * Formats epoch milliseconds in the default time zone, cutting fixed character ranges out of two
 * full date-time patterns.
 */
package com.soldedex.cast.epg.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String formatDateSlash(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String formatDateDot(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * In "yyyy-MM/dd HH:mm:ss", characters 11–15 are HH:mm and characters 5–9 are MM/dd, so these
     * substrings depend on that exact layout.
     */
    public static String formatTime(long time) {
        return formatDateSlash(time).substring(11, 16);
    }

    public static String formatMonthDay(long time) {
        return formatDateSlash(time).substring(5, 10);
    }

    public static String formatDate(long time) {
        return formatDateDot(time).substring(0, 10);
    }

}
