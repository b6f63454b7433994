/*
 * Receives the outcome of a download on the main thread: progress for each chunk read, then the
 * File or an error message.
 */
package com.soldedex.cast.update.callback;

import java.io.File;

/**
 * 下载的回调（主线程）。
 */
public abstract class FileDownloadCallback {
    public abstract void onSuccess(File file);

    public abstract void onProgress(long currentBytes, long totalBytes);

    public abstract void onFailure(String error);
}
