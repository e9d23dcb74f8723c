/*
 * Stand-in for the Animatoo transition library (com.blogspot.atifsoftwares.animatoolib), which is not
 * served here: the two calls the app makes, each a plain activity transition with the app's own anims.
 */
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

import com.sybevio.entertainment.mr_rooster.R;

public class Animatoo {

    /** Forward: the new screen slides in from the right. */
    public static void animateSlideLeft(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Back: the old screen slides in from the left. */
    public static void animateSlideRight(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
