/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One download of a URL into dirPath/fileName; a failed download leaves no file behind. */
public class ANRequest {
    private final String url;
    private final File file;
    private final Object tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;

    ANRequest(DownloadBuilder builder) {
        url = builder.url;
        file = new File(builder.dirPath, builder.fileName);
        tag = builder.tag;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(AndroidNetworking.resolve(url)).tag(tag).build();
        } catch (IllegalArgumentException e) {
            fail(listener, e);
            return;
        }
        AndroidNetworking.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body);
                    mainHandler.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    fail(listener, e);
                }
            }
        });
    }

    /** Writes the body to the file, reporting progress at most every 100 ms and at the end. */
    private void save(ResponseBody body) throws IOException {
        final long total = body.contentLength();
        long done = 0;
        long reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                if (progressListener != null && (done == total || now - reported >= 100)) {
                    reported = now;
                    final long bytes = done;
                    mainHandler.post(() -> progressListener.onProgress(bytes, total));
                }
            }
        }
    }

    private void fail(final DownloadListener listener, Exception cause) {
        file.delete();
        mainHandler.post(() -> listener.onError(new ANError(cause)));
    }

    /** The request being put together. */
    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;
        Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is dropped in this stub, and the request starts as soon as startDownload is
         * called; Fast Android Networking keeps the priority on the request.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
