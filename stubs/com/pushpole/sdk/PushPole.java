/*
 * Stand-in for the PushPole push service (com.pushpole.sdk), which is not served here: the one call
 * the app makes. There is no push server, so initialising registers nothing and no message ever comes.
 */
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {

    /** Would register the device for push messages; showDialog asked for the library's own dialog. */
    public static void initialize(Context context, boolean showDialog) {
    }
}
