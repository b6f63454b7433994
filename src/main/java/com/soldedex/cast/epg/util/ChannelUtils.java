/*
 * Static helpers that read display data out of channel beans: logo and poster URLs, per-platform
 * channel numbers and package names, plus an MD5-then-Base64 digest of a string. All platform
 * lookups go through getPlatformInfos, which looks only at the first area entry's platform list
 * and returns an empty list instead of null, so callers can iterate without null checks. String
 * getters fall back to an empty string when data is missing.
 */
package com.soldedex.cast.epg.util;

import Decoder.BASE64Encoder;

import com.soldedex.cast.epg.bean.BaseChannel;
import com.soldedex.cast.epg.bean.BasePlatformInfos;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Logo;
import com.soldedex.cast.epg.bean.OfAreaTVPlatforms;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.epg.bean.PlatformInfos;
import com.soldedex.cast.epg.bean.Poster;
import com.soldedex.cast.epg.bean.Resources;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ChannelUtils {

    /**
     * Hashes the UTF-8 bytes of content with MD5 and Base64-encodes the 16-byte digest; it returns
     * null if either caught exception occurs, and a null content throws.
     */
    public static String md5Base64(String content) {
        String result = null;

        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("utf-8"));
            BASE64Encoder encoder = new BASE64Encoder();
            result = encoder.encode(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the URL of the first logo resource, or an empty string when the channel, logo or
     * resource list is null or empty.
     */
    public static String getLogoUrl(Channels channel) {
        String result = "";

        if (channel != null) {
            Logo logo = channel.getLogo();
            List<Resources> resourcesList = null;
            if (logo != null) {
                resourcesList = logo.getResources();
                if (resourcesList != null && resourcesList.size() > 0) {
                    result = resourcesList.get(0).getUrl();
                }
            }
        }
        return result;
    }

    /**
     * Matches the platform name case-insensitively and returns the first match, or null when
     * nothing matches or the channel has no platforms.
     */
    public static PlatformInfos getPlatformInfoByType(Channels channel, String tvPlatform) {
        List<PlatformInfos> infos = getPlatformInfos(channel);

        if (infos.size() > 0) {
            for (PlatformInfos info : infos) {
                if (info.getTvPlatForm().equalsIgnoreCase(tvPlatform)) {
                    return info;
                }
            }
        }

        return null;
    }

    public static List<PlatformInfos> getPlatformInfos(BaseChannel channel) {
        List<PlatformInfos> platformInfos = null;

        if (channel != null) {
            List<OfAreaTVPlatforms> tvPlatforms = channel.getOfAreaTVPlatforms();
            if (tvPlatforms != null && tvPlatforms.size() > 0) {
                // Only the first area's platforms are consulted; any later areas are ignored.
                OfAreaTVPlatforms ofAreaTVPlatforms = tvPlatforms.get(0);
                platformInfos = ofAreaTVPlatforms.getPlatformInfos();
                if (platformInfos != null && platformInfos.size() > 0) {
                    return platformInfos;
                }
            }
        }
        // A fresh empty list is returned for every missing case, never null.
        return platformInfos = new ArrayList<PlatformInfos>();
    }

    /**
     * Follows the same first-area rule as getPlatformInfos, but copies only the channel number and
     * platform name into new BasePlatformInfos objects; returns an empty list when nothing is
     * found.
     */
    public static List<BasePlatformInfos> getBasePlatformInfos(BaseChannel channel) {
        List<BasePlatformInfos> basePlatformInfos = new ArrayList<BasePlatformInfos>();

        if (channel != null) {
            List<OfAreaTVPlatforms> tvPlatforms = channel.getOfAreaTVPlatforms();
            if (tvPlatforms != null && tvPlatforms.size() > 0) {
                OfAreaTVPlatforms ofAreaTVPlatforms = tvPlatforms.get(0);
                List<PlatformInfos> platformInfos = ofAreaTVPlatforms.getPlatformInfos();
                if (platformInfos != null && platformInfos.size() > 0) {
                    for (PlatformInfos info : platformInfos) {
                        BasePlatformInfos basePlatformInfo = new BasePlatformInfos();
                        basePlatformInfo.setChannelNumber(info.getChannelNumber());
                        basePlatformInfo.setTvPlatForm(info.getTvPlatForm());
                        basePlatformInfos.add(basePlatformInfo);
                    }
                }
            }
        }

        return basePlatformInfos;

    }

    public static String getChannelNumber(BaseChannel channel) {
        List<PlatformInfos> platformInfos = getPlatformInfos(channel);
        // A number is returned only when the channel has exactly one platform; with zero or
        // several platforms the result is an empty string.
        if (platformInfos.size() == 1) {
            PlatformInfos platformInfo = platformInfos.get(0);
            if(platformInfo != null)return platformInfo.getChannelNumber();
        }
        return "";
    }

    public static String getChannelNumberByPlatform(List<BasePlatformInfos> basePlatformInfos, String tvPlatform) {
        String code = "";

        if (basePlatformInfos != null && basePlatformInfos.size() > 0) {
            // The loop does not stop at a match, so if several entries share the platform name,
            // the last one's number wins; an empty string is returned when none match.
            for (BasePlatformInfos info : basePlatformInfos) {
                if(info.getTvPlatForm().equalsIgnoreCase(tvPlatform)){
                    code = info.getChannelNumber();
                }
            }
        }

        return code;
    }

    public static String getOfPackageName(Channels channel) {
        List<PlatformInfos> platformInfos = getPlatformInfos(channel);
        // Needs exactly one platform that has a package; otherwise returns an empty string.
        if (platformInfos != null && platformInfos.size() > 0 && platformInfos.size() == 1) {
            PlatformInfos platformInfo = platformInfos.get(0);
            if (platformInfo != null) {
                OfPackage ofPackage = platformInfo.getOfPackage();
                if (ofPackage != null) {
                    return ofPackage.getName();
                }
            }
        }

        return "";
    }

    public static boolean hasDthPlatform(Channels channel) {
        List<PlatformInfos> platformInfos = getPlatformInfos(channel);

        boolean isHas = false;

        if (platformInfos.size() > 0) {
            for (PlatformInfos info : platformInfos) {
                // The comparison is case-insensitive, so "dth" also counts; the loop keeps
                // scanning after a hit, but the result stays true.
                if (info.getTvPlatForm().equalsIgnoreCase("DTH")) {
                    isHas = true;
                }
            }
        }

        return isHas;
    }

    /**
     * Same lookup as getLogoUrl, but on the poster's resources.
     */
    public static final String getPosterUrl(Channels channel) {
        String result = "";

        if (channel != null) {
            Poster poster = channel.getPoster();
            List<Resources> resourcesList = null;
            if (poster != null) {
                resourcesList = poster.getResources();
                if (resourcesList != null && resourcesList.size() > 0) {
                    result = resourcesList.get(0).getUrl();
                }
            }
        }

        return result;
    }

}
