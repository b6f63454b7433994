/*
 * Formats the current time in the default time zone as MMdd_HHmm_ss; the pattern has no year, so
 * strings from different years can repeat.
 */
package com.soldedex.cast.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

  //按照规定的格式返回当前系统时间
  public static String formatCurrentTime() {
    return new SimpleDateFormat("MMdd_HHmm_ss").format(new Date());
  }
}
