package com.soldedex.cast.video.util;

/**
 * Why a cast ended (sent as the ratio of a Measurement with count 3), and the alarm action of
 * the authorization renewal.
 */
public class CastErrorCode {
    public static final int CAST_FAILED = 1;
    public static final int CAST_TV_END = 2;
    public static final int NETWORK_NOT_STABLE = 3;
    // another media was pushed to the TV
    public static final int MEDIA_PUSH = 4;

    public static final String AUTHORIZATION_REFRESH = "com.soldedex.cast.video.AUTHORIZATION_REFRESH";
}
