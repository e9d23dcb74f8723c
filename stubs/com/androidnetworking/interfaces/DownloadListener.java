/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** The end of a download, told on the main thread. */
public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
