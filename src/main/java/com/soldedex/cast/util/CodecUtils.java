/*
 * Wraps URLEncoder with UTF-8 and returns empty text instead of null or an exception.
 */
package com.soldedex.cast.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CodecUtils {
    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into plus signs, so a b becomes a+b.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
