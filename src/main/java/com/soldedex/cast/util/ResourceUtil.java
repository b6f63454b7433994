/*
 * Formats millisecond durations as clock strings and parses fixed "HH:MM:SS" text back into
 * milliseconds.
 */
package com.soldedex.cast.util;

public class ResourceUtil {

  /**
   * Sub-second time is truncated, the hour field appears only when it is nonzero, and every field
   * below 10 is zero-padded. For example, 3,725,000 ms gives 3725 s and "01:02:05", while 65,000
   * ms gives "01:05". Hours are not capped, so 100 hours gives "100:00:00".
   */
  public static String formatDuration(long milliseconds) {
    int time = (int) (milliseconds/1000);
    int second = time % 60;
    int minute = time / 60 % 60;
    int hour  = time  /  3600;
    String result = "";
    if (hour > 0) {
      result += (hour < 10 ? ("0" + String.valueOf(hour)) : String.valueOf(hour)) + ":";
    }
    if (minute > 0) {
      result += (minute < 10 ? ("0" + String.valueOf(minute)) : String.valueOf(minute)) + ":";
    } else {
      result += "00:";
    }

    if (second > 0) {
      result += (second < 10 ? ("0" + String.valueOf(second)) : String.valueOf(second));
    } else {
      result += "00";
    }
    return result;
  }

  /**
   * Works like formatDuration, but always shows the hour field, so 65,000 ms gives "00:01:05".
   */
  public static String formatDurationFull(long milliseconds) {
    int time = (int) (milliseconds/1000);
    int second = time % 60;
    int minute = time / 60 % 60;
    int hour  = time  /  3600;
    String result = "";
    if (hour > 0) {
      result += (hour < 10 ? ("0" + String.valueOf(hour)) : String.valueOf(hour)) + ":";
    } else {
      result += "00:";
    }
    if (minute > 0) {
      result += (minute < 10 ? ("0" + String.valueOf(minute)) : String.valueOf(minute)) + ":";
    } else {
      result += "00:";
    }

    if (second > 0) {
      result += (second < 10 ? ("0" + String.valueOf(second)) : String.valueOf(second));
    } else {
      result += "00";
    }
    return result;
  }

  /**
   * Reads fixed positions 0-1, 3-4 and 6-7 without checking the separators, so the input needs at
   * least 8 characters with two-digit fields. For example, "01:02:05" gives 3725 × 1000 =
   * 3,725,000.
   */
  public static double parseTimeToMillis(String time) {
    long hour = Long.parseLong(time.substring(0, 2));
    long minute = Long.parseLong(time.substring(3, 5));
    long second = Long.parseLong(time.substring(6, 8));
    return ((hour * 60 * 60) + (minute * 60) + second) * 1000;
  }
}
