/*
 * Classifies a path as video, playable video, audio or image. It lowercases the path with
 * Locale.ROOT and tests whether it ends with any suffix from the matching MediaExtensions list, so
 * only the name is inspected, never the file content.
 */
package com.soldedex.cast.util;

import java.util.Locale;

public class MediaFileTypes {

    /**
     * Example: "Movie.MP4" lowercases to "movie.mp4" and matches ".mp4", while "clip.mp4.part"
     * matches nothing and returns false.
     */
    public static boolean isVideoFile(String filePath) {
        for (String suffix : MediaExtensions.VIDEO_SUFFIXES) {
            if (filePath.toLowerCase(Locale.ROOT).endsWith(suffix)) return true;
        }
        return false;
    }

    public static boolean isPlayableVideo(String filePath) {
        for (String suffix : MediaExtensions.PLAYABLE_VIDEO_SUFFIXES) {
            if (filePath.toLowerCase(Locale.ROOT).endsWith(suffix)) return true;
        }
        return false;
    }

    public static boolean isAudioFile(String filePath) {
        for (String suffix : MediaExtensions.AUDIO_SUFFIXES) {
            if (filePath.toLowerCase(Locale.ROOT).endsWith(suffix)) return true;
        }
        return false;
    }

    public static boolean isImageFile(String filePath) {
        for (String suffix : MediaExtensions.IMAGE_SUFFIXES) {
            if (filePath.toLowerCase(Locale.ROOT).endsWith(suffix)) return true;
        }
        return false;
    }
}
