/*
 * Downloads a file over HTTP on a background thread and reports whole-percent progress, then
 * completion or cancellation, to one listener. The single shared instance is also the Runnable:
 * download() stores the URL and target path in fields, then starts a thread that runs run() on
 * this same object. A generation counter, bumped by each download(), lets a superseded thread stop
 * without reporting anything.
 */
package com.soldedex.cast.upgrade;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * apk下载辅助工具类，通过URL路径下载APK，显示下载百分比
 */
public class ApkDownloader implements Runnable{
    private static ApkDownloader instance;
    private volatile DownloadListener listener;
    private String url;
    private String filePath;
    private volatile boolean cancelled = false;
    private int progress;
    private int lastReported = 0;
    private boolean started = false;
    /**
     * Incremented by each download(); a running thread compares it with the value it captured at
     * start to tell whether it still owns the shared fields and listener.
     */
    private volatile int generation = 0;

    private ApkDownloader() {}

    public static ApkDownloader getInstance() {
        if(instance == null) {
            synchronized (ApkDownloader.class) {
                if(instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 下载方法，必须由getInstance()方法加以实例化，才能下载
     */
    public synchronized void download(String url, String dir, String fileName) {
        generation++;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.url = url;
        // The name is appended without a separator, so dir must end with one, as
        // UpdatePathConfig.updateDir does.
        this.filePath = dir + fileName;
        this.lastReported = 0;
        this.cancelled = false;
        Thread t = new Thread(instance);
        t.start();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final int gen = generation;
        boolean done = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL dlUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) dlUrl
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.connect();
            int length = conn.getContentLength();
            is = conn.getInputStream();

            File apkFile = new File(filePath);
            fos = new FileOutputStream(apkFile);

            int count = 0;
            byte buf[] = new byte[1024];

            int numRead;
            do {
                numRead = is.read(buf);
                if (gen != generation) {
                    break; // a newer download() took over the file and listener
                }
                count += numRead;
                // Whole percent truncated from a float ratio: with a length of 2048 bytes, the
                // first 1024-byte read gives 50.
                progress = (int) (((float) count / length) * 100);
                // 更新进度
                if (progress >= lastReported+1) {
                    lastReported = progress;
                    // Reports only when the percent has risen by at least one since the last
                    // report.
                    if(listener != null) listener.onProgress(progress);
                }
                // A read of zero or less ends the stream, and this is the only path that marks the
                // download done.
                if (numRead <= 0) {
                    done = true;
                    cancelled = true;
                    break;
                }
                fos.write(buf, 0, numRead);
            } while (!cancelled);// 点击取消就停止下载.

            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
        // Reports only if no newer download started and cancel() has not cleared the listener; any
        // exception also leaves done false, so it arrives as onCancelled.
        if(listener != null && gen == generation) {
            if(done) {
                listener.onComplete();
            } else {
                listener.onCancelled();
            }
        }
    }

    /**
     * 终止下载
     */
    public void cancel() {
        cancelled = true;
        listener = null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
