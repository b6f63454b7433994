/*
 * Fixed paths on external storage for cast pictures, computed once at class load; the push temp
 * file is built inside the picture directory.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Environment;

public class CastPaths {
    /**
     * 投屏图片的存储目录
     */
    public static final String pictureDir = Environment.getExternalStorageDirectory().getPath()
            + "/ExampleMedia/Cast/picture";
    
    /**
     * 推送图片用的临时文件
     */
    public static final String pushTempFile = pictureDir + "/push_temp.jpeg";
}
