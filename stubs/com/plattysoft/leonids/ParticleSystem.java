// Stand-in for the Leonids particle library (com.plattysoft.leonids), which the registry does not
// serve: the members ActivityBallon and SecendActivityAnimalQuize call, written from them.
// oneShot(emitter, n) shoots n copies of a drawable out of the emitter's centre over the activity's
// content, each moving, turning, scaling and fading, and removes them after timeToLive.
package com.plattysoft.leonids;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax;            // px per ms
    private float rotationSpeedMin, rotationSpeedMax; // degrees per second
    private int rotationMin, rotationMax;
    private float scaleMin = 1f, scaleMax = 1f;
    private long fadeOutMs;
    private Interpolator fadeInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
        this.fadeOutMs = timeToLive;
    }

    /** Speed range, px per ms. */
    public ParticleSystem setSpeedRange(float min, float max) {
        speedMin = min;
        speedMax = max;
        return this;
    }

    /** Rotation speed range, degrees per second. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        rotationSpeedMin = min;
        rotationSpeedMax = max;
        return this;
    }

    /** Initial rotation range, degrees. */
    public ParticleSystem setInitialRotationRange(int min, int max) {
        rotationMin = min;
        rotationMax = max;
        return this;
    }

    /** Scale range. */
    public ParticleSystem setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    /** Fades each particle out over its last `ms` milliseconds (by default over its whole life). */
    public ParticleSystem setFadeOut(long ms, Interpolator interpolator) {
        fadeOutMs = ms;
        fadeInterpolator = interpolator;
        return this;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** Shoots `count` particles (at most maxParticles) out of the emitter's centre. */
    public void oneShot(View emitter, int count) {
        final ViewGroup root = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        int[] rootAt = new int[2];
        emitter.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + emitter.getWidth() / 2f;
        float y = at[1] - rootAt[1] + emitter.getHeight() / 2f;
        for (int i = 0; i < Math.min(count, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            root.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(x);
            particle.setY(y);
            particle.setRotation(between(rotationMin, rotationMax));
            float scale = between(scaleMin, scaleMax);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = between(speedMin, speedMax) * timeToLive;
            particle.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .rotationBy(between(rotationSpeedMin, rotationSpeedMax) * timeToLive / 1000f)
                    .setDuration(timeToLive).start();
            if (fadeOutMs > 0) {
                long fade = Math.min(fadeOutMs, timeToLive);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(particle, "alpha", 1f, 0f);
                fadeOut.setStartDelay(timeToLive - fade);
                fadeOut.setDuration(fade);
                fadeOut.setInterpolator(fadeInterpolator);
                fadeOut.start();
            }
            particle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.removeView(particle);
                }
            }, timeToLive);
        }
    }
}
