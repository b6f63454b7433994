/*
 * Formats a duration in seconds as zero-padded HH:MM:SS, and a numeric string with grouped
 * thousands.
 */
package com.soldedex.cast.video.util;

import java.text.DecimalFormat;

public class TimeFormatter {
    public static String formatDuration(int duration){
        String t = "00:00:00";
        // Zero and negative input give "00:00:00". 3725 gives "01:02:05", and hours are not
        // capped, so 360000 gives "100:00:00".
        if(duration <= 0){
            return t;
        }
        StringBuilder sb = new StringBuilder();
        int hour = duration/3600;
        if(hour>0) duration -= hour*3600;
        int minute = duration/60;
        if(minute>0) duration -= minute*60;
        if(hour>=10) sb.append(hour);
        else sb.append("0").append(hour);
        sb.append(":");
        if(minute>=10) sb.append(minute);
        else sb.append("0").append(minute);
        sb.append(":");
        if(duration>=10) sb.append(duration);
        else sb.append("0").append(duration);
        return sb.toString();
    }
    public static String formatNumber(String n){
        DecimalFormat df = new DecimalFormat(",###");
        // Null or non-numeric text throws. The fraction is rounded away, so "1234567.6" gives
        // "1,234,568" in an English locale.
        return df.format(Double.parseDouble(n));
    }
}
