/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking.common;

/** How urgent a request is; here every request runs as soon as it is started. */
public enum Priority {
    MEDIUM
}
