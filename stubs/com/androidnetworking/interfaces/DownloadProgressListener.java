/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking.interfaces;

/** Bytes written so far and the size the server gave (-1 when unknown), on the main thread. */
public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
