/*
 * Null-tolerant helpers that read values out of the video beans and parse league parameters from a
 * uri string. Most getters return 0, "", "Nothing" or an empty map when an object or list along
 * the path is null or empty. Where a list is involved, they take its first resource. toPlayVideo
 * combines the StarVideo getters into one PlayVideo.
 */
package com.soldedex.cast.video.util;

import android.util.Log;

import com.soldedex.cast.epg.bean.Rate;
import com.soldedex.cast.video.bean.PlayVideo;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.SectionsData;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.bean.VideoDetails;
import com.soldedex.cast.video.bean.VideoPoster;
import com.soldedex.cast.video.bean.VideoResources;
import com.soldedex.cast.video.bean.Widgets;

import java.util.HashMap;
import java.util.List;

public class VideoUtils {

    public static int getVideoSize(StarVideo starVideo) {
        if (starVideo == null) {
            return 0;
        } else {
            // This is the size of the first video resource, or 0 when the video or its resource
            // list is missing or empty.
            return getFirstResourceSize(starVideo.getVideo());
        }
    }

    public static int getFirstResourceSize(VideoDetails videoDetails) {
        if (videoDetails != null) {
            List<VideoResources> videoResources = videoDetails.getResources();
            if (videoResources != null && videoResources.size() > 0) {
                return videoResources.get(0).getSize();
            }
        }
        return 0;
    }

    public static String getPosterUrl(StarVideo starVideo) {
        if (starVideo != null) {
            VideoPoster videoPoster = starVideo.getPoster();
            if (videoPoster != null) {
                List<VideoResources> resourcesList = videoPoster.getResources();
                if (resourcesList != null && resourcesList.size() > 0) {
                    // Only the first poster resource is used; an empty string means no poster.
                    return resourcesList.get(0).getUrl();
                }
            }
        }
        return "";
    }

    public static HashMap<String, String> getQualityMap(StarVideo starVideo) {
        HashMap<String, String> list = new HashMap<>();
        if (starVideo != null) {
            // A non-null video returns getQualityUrlMap's own map; the empty map built above is
            // returned only for a null video.
            return getQualityUrlMap(starVideo.getVideo());
        }
        return list;
    }

    public static HashMap<String, String> getQualityUrlMap(VideoDetails videoDetails) {
        HashMap<String, String> list = new HashMap<>();
        if (videoDetails != null) {
            List<VideoResources> videoResources = videoDetails.getResources();
            if (videoResources != null && videoResources.size() > 0) {
                for (VideoResources resources : videoResources) {
                    if (resources != null) {
                        Rate rate = resources.getRate();
                        // Resources without a rate are skipped. When two resources share a rate
                        // name, only the later URL stays in the map.
                        if (rate != null) {
                            Log.i("Video", "getVideoUrl: " + rate.getName() + resources.getUrl());
                            list.put(rate.getName(), resources.getUrl());
                        }
                    }
                }
            }
        }
        return list;
    }

    public static String getDescriptionOrDefault(StarVideo video) {
        if (video != null) {
            // A null video and a null or empty description both give "Nothing".
            return textOrDefault(video.getDescription());
        } else {
            return "Nothing";
        }
    }

    public static int getSelCountOf(StarVideo starVideo) {
        if (starVideo != null) {
            return getDetailsSelCount(starVideo.getVideo());
        } else {
            return 0;
        }
    }

    public static int getDetailsSelCount(VideoDetails details) {
        if (details != null) {
            return details.getSelCount();
        } else {
            return 0;
        }
    }

    public static String getFirstWidgetData(SectionsData data) {
        if (data != null) {
            List<Widgets> widgetsList = data.getWidgets();
            if (widgetsList != null && widgetsList.size() > 0) {
                // Only the first widget's data_json string is returned, or "" when there is none.
                return widgetsList.get(0).getData_json();
            }
        }
        return "";
    }

    public static String textOrDefault(String inText) {
        if (inText == null || inText.equals(""))
            return "Nothing";
        return inText;
    }

    public static String getDescriptionOrName(ProgramDetail detail) {
        if (detail != null) {
            String desc = detail.getDescription();
            String name = detail.getName();
            // The description wins over the name. When both are null or empty, or the detail is
            // null, the result is "Nothing".
            if (desc != null && !desc.equals("")) return desc;
            if (name != null && !name.equals("")) return name;
            return "Nothing";
        }
        return "Nothing";
    }

    public static PlayVideo toPlayVideo(StarVideo video) {
        // video must be non-null, because its getters are called directly, unlike those in the
        // helpers it uses. The url field is filled from the first poster resource, not from the
        // quality map.
        PlayVideo playVideo = new PlayVideo();
        playVideo.setId(video.getId());
        playVideo.setDescription(video.getDescription());
        playVideo.setName(video.getName());
        playVideo.setSelCount(getSelCountOf(video));
        playVideo.setUrl(getPosterUrl(video));
        playVideo.setQualityMap(getQualityMap(video));
        playVideo.setSize(getVideoSize(video));
        return playVideo;
    }

    // Reads the digits that follow "leagueId=" in the uri; 0 if they cannot be parsed.
    public static int parseLeagueId(String uri) {
        int id = 0;
        try {
            String header = "leagueId=";
            int headerIndex = uri.indexOf(header);
            // With no "leagueId=" in the uri the result is 0; a null uri throws inside the try and
            // also gives 0.
            if (headerIndex < 0) return id;
            String value = uri.substring(headerIndex + header.length());
            char[] chars = value.toCharArray();
            int index = 0;
            for (char aChar : chars) {
                // 48 to 57 are the character codes for '0' to '9'. The first non-digit cuts the
                // value, so "leagueId=42&x" yields 42.
                if (aChar >= 48 && aChar <= 57) {
                    index++;
                } else {
                    value = value.substring(0, index);
                    break;
                }
            }
            // No leading digits leaves an empty string, and a number too large for int also fails
            // to parse; both end in the catch and return 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return id;
        }
    }

    public static String parseLeagueName(String uri) {
        String name = "";
        try {
            String header = "leagueName=";
            String tail = "&adKey";
            int headerIndex = uri.indexOf(header);
            if (headerIndex < 0) return name;
            int start = headerIndex + header.length();
            // The name runs up to the first "&adKey" anywhere in the uri. If that marker is
            // missing or comes before the name, substring throws and the empty string is returned.
            int end = uri.indexOf(tail);
            name = uri.substring(start, end);
        } catch (Exception e) {
        }
        return name;
    }
}
