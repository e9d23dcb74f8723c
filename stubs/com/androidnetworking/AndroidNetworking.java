/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which is not served here: only the
 * initialize call that the animal quiz makes (issue 3 brings the fuller stand-in; keep that one).
 */
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
