/*
 * Gives the tests a local MockWebServer and redirects both of the app's HTTP paths to it. The
 * download library goes through a system property, and Picasso goes through a replaced singleton
 * whose client rewrites each URL. Each start must be matched by a stop, which clears the property
 * and shuts the server down. videoFile builds the path where a downloaded video is expected, and
 * idleUntil polls the main looper for work that finishes on other threads.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.androidnetworking.AndroidNetworking;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A server on this machine that stands for the media hosts the code names. */
public class MediaServer {

    /** Answers what is queued, else 404; points the download library's and Picasso's requests at the server. */
    public static MockWebServer start() throws Exception {
        MockWebServer server = new MockWebServer();
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With fail-fast on, an empty queue answers at once with the dispatcher's default 404
        // instead of waiting for a queued response.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        System.setProperty(AndroidNetworking.HOST_PROPERTY, server.url("/").toString());
        // Keeps each request's path and query but forces http and the server's host and port, so
        // any media URL reaches the server.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build()).build())).build();
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new OkHttp3Downloader(client)).build();
        // Picasso keeps its shared instance in a private static field; setting that field by
        // reflection makes later lookups of the shared instance return this one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
        return server;
    }

    public static void stop(MockWebServer server) throws Exception {
        System.clearProperty(AndroidNetworking.HOST_PROPERTY);
        server.shutdown();
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File videoFile(String folder, String name) {
        return new File(Environment.getExternalStorageDirectory(), folder + "/" + name + ".mp4");
    }

    /** Runs the main looper until the check holds (downloads finish on OkHttp's threads). */
    public static void idleUntil(java.util.function.BooleanSupplier check) throws Exception {
        // Runs up to 200 rounds of 20 ms, about 4 s; if the check never holds it returns quietly,
        // and the caller's next assertion fails.
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
