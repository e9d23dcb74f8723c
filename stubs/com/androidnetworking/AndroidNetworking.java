/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Entry point. The system property {@value #HOST_PROPERTY} (for example "http://127.0.0.1:8080")
 * sends every request to that scheme, host and port instead of the URL's own, keeping the path.
 */
public class AndroidNetworking {
    public static final String HOST_PROPERTY = "androidnetworking.host";
    private static OkHttpClient client;

    public static synchronized void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static synchronized OkHttpClient client() {
        initialize(null);
        return client;
    }

    /** The URL as asked, or pointed at the host that {@value #HOST_PROPERTY} names. */
    public static HttpUrl resolve(String url) {
        HttpUrl asked = HttpUrl.get(url);
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return asked;
        }
        HttpUrl base = HttpUrl.get(host);
        return asked.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
