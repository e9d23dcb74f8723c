/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), an ad service that is not served here.
 * Only the members the app calls; there is no ad server, so nothing loads and no ad ever shows.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
