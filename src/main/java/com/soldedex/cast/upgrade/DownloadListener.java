/*
 * Callbacks a download reports through: percent progress, completion and cancellation.
 */
package com.soldedex.cast.upgrade;

public interface DownloadListener {
    void onProgress(int progress);
    void onComplete();
    void onCancelled();
}
