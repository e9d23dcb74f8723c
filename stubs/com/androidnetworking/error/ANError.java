/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: the
 * download calls the app makes, done with OkHttp.
 */
package com.androidnetworking.error;

/** Why a request failed. */
public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
