package com.soldedex.cast.util;

import java.io.File;

public class FileUtil {
    /**
     * True when the path names an existing file; null or empty gives false.
     */
    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
