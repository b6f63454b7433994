package com.soldedex.mutilscreen.dlna.util;

/**
 * Server paths of the local media server's items: "/" + item id, with the file's extension when
 * there is a file ("/video-item-7.mp4").
 */
public class DlnaUrlBuilder {

    public static String buildPath(String path, String itemId) {
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/')) {
                extension = path.substring(dot);
            }
        }
        return "/" + itemId + extension;
    }
}
