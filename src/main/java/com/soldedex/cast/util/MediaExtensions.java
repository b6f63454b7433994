/*
 * Holds lowercase, dot-prefixed file-name suffix lists for images, video and audio, which
 * MediaFileTypes checks paths against.
 */
package com.soldedex.cast.util;

public class MediaExtensions {

    /**
     * Entries must stay lowercase with a leading dot, because callers lowercase the path and use
     * endsWith; an uppercase entry could never match.
     */
    public static final String[] IMAGE_SUFFIXES = new String[] {
            ".jpg",
            ".jpeg",
            ".png",
            ".bmp",
            ".gif"
    };

    public static final String[] VIDEO_SUFFIXES = new String[] {
            ".avi",
            ".mp4",
            ".mkv",
            ".rm",
            ".rmvb",
            ".mov",
            ".mpg",
            ".xvid",
            ".mpeg",
            ".ts",
            ".3gp",
            ".asf",
            ".vob",
            ".m4v",
            ".divx",
            ".flv",
            ".dat",
            ".m2v",
            ".tp",
            ".wmv"
    };

    /**
     * Every entry here also appears in VIDEO_SUFFIXES, so a path that passes isPlayableVideo
     * always passes isVideoFile too.
     */
    public static final String[] PLAYABLE_VIDEO_SUFFIXES = new String[] {
            ".avi",
            ".mp4",
            ".mkv",
            ".rmvb",
            ".mpg",
            ".3gp",
            ".mov",
            ".wmv"
    };

    /**
     * Both ".mid" and ".midi" are listed, because matching is on exact endings.
     */
    public static final String[] AUDIO_SUFFIXES = new String[] {
            ".mp3",
            ".wav",
            ".wma",
            ".ogg",
            ".m4a",
            ".flac",
            ".aac",
            ".amr",
            ".rmi",
            ".mid",
            ".ac3",
            ".midi"
    };

}
