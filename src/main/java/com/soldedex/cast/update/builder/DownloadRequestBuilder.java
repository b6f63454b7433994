/*
 * Downloads a URL into a file. enqueue builds a GET from the shared url, params and headers, then
 * streams the body to filePath on OkHttp's worker thread. Progress, the finished File or an error
 * message is posted to the main thread through the FileDownloadCallback. filePath must be set
 * before enqueue is called.
 */
package com.soldedex.cast.update.builder;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.FileDownloadCallback;
import com.soldedex.cast.update.util.OkHttpLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 下载：GET url，写到 filePath，进度和结果回到主线程。
 */
public class DownloadRequestBuilder extends RequestBuilder<DownloadRequestBuilder> {

    private String filePath;

    public DownloadRequestBuilder(MyOkHttp http) {
        super(http);
    }

    public DownloadRequestBuilder filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void enqueue(final FileDownloadCallback callback) {
        // Params become query parameters; a null or unparsable url makes this null.
        HttpUrl httpUrl = urlWithParams();
        if (httpUrl == null || filePath == null) {
            // Even this early failure is posted, so the callback always runs on the main thread
            // after enqueue has returned.
            fail(callback, "bad url or file: " + url + " " + filePath);
            return;
        }
        call(baseRequest(httpUrl).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpLogger.logException("download failed: " + url, e);
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(filePath);
                try {
                    // For a non-2xx status, only the code is reported and no file is written;
                    // finally still closes the response.
                    if (!response.isSuccessful()) {
                        fail(callback, "http " + response.code());
                        return;
                    }
                    // This is -1 when the server sends no length.
                    final long total = response.body().contentLength();
                    File dir = file.getParentFile();
                    // The result of mkdirs is not checked; if the directory cannot be made, the
                    // FileOutputStream throws, and the catch reports that message.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Makes an effectively final copy for the Runnable. One progress post
                            // is made per read, so a large file queues many posts.
                            final long current = done;
                            MyOkHttp.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // With an unknown length, the reported total equals the bytes
                                    // so far; for example, after two full buffers the call is
                                    // onProgress(16384, 16384).
                                    callback.onProgress(current, total > 0 ? total : current);
                                }
                            });
                        }
                    }
                    // Posted after try-with-resources has closed both streams. The Handler runs
                    // posts in order, so onSuccess follows the last onProgress.
                    MyOkHttp.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    // Covers errors from opening, reading and writing; whatever part of the file
                    // was already written stays on disk.
                    fail(callback, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posts onFailure with the message to the main thread.
     */
    private static void fail(final FileDownloadCallback callback, final String message) {
        MyOkHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
