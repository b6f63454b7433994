/*
 * Builds a multipart form POST for uploads. Params become text parts, and each added file becomes
 * a part named file. The body is wrapped so that every chunk written posts upload progress to the
 * main thread. The response then goes through BufferedCallback, just as a GET with a
 * ProgressCallback does.
 */
package com.soldedex.cast.update.builder;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.callback.ProgressCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传：multipart/form-data 的 POST，参数为文本段，每个文件一段（字段名 "file"，文件名为文件名，
 * 类型为 addFile 给的 MIME 类型），上传进度经 onProgress 回到主线程。
 */
public class HttpRequestBuilder extends RequestBuilder<HttpRequestBuilder> {

    /**
     * These are parallel lists: index i of fileTypes is the MIME type of files at index i, and
     * addFile keeps them aligned.
     */
    private final List<String> fileTypes = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public HttpRequestBuilder(MyOkHttp http) {
        super(http);
    }

    public HttpRequestBuilder addFile(String contentType, File file) {
        fileTypes.add(contentType);
        files.add(file);
        return this;
    }

    @Override
    public void enqueue(final ProgressCallback callback) {
        // Params go into the body here rather than the URL, so the raw url is parsed without query
        // parameters.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            // A status of 0 marks that no request was sent.
            postFailure(callback, 0, "bad url: " + url);
            return;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            multipart.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(fileTypes.get(i)), file));
        }
        // The wrapper passes through the multipart content type, which carries the boundary, and
        // its total length.
        RequestBody body = new ProgressBody(multipart.build(), callback);
        call(baseRequest(httpUrl).post(body).build()).enqueue(new BufferedCallback(callback));
    }

    /** 写出请求体时统计字节数 */
    static class ProgressBody extends RequestBody {
        final RequestBody body;
        final ProgressCallback callback;

        ProgressBody(RequestBody body, ProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // This length counts every part, files included, so it is the total shown in progress.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // Okio.buffer sits in front of the counting sink, so counts arrive at each buffer
            // flush rather than at every small write made by the multipart body.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are counted only after the underlying write returns, so reported
                    // progress never runs ahead of what reached the sink.
                    super.write(source, byteCount);
                    written += byteCount;
                    final long current = written;
                    MyOkHttp.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(current, total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // The flush pushes the last buffered bytes through the counter; without it they would
            // stay in the local buffer and never be sent or counted.
            counting.flush();
        }
    }
}
