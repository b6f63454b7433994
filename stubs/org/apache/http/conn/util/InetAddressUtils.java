// Stand-in for Apache HttpClient's (Android legacy org.apache.http) InetAddressUtils: written from the
// app's caller (ui/service/DlnaSearchService). Dotted-quad IPv4 check.
package org.apache.http.conn.util;

import java.util.regex.Pattern;

public class InetAddressUtils {

    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    public static boolean isIPv4Address(String input) {
        return input != null && IPV4.matcher(input).matches();
    }
}
