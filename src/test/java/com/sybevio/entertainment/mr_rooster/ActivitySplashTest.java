/*
 * Checks that the splash screen plays its raw video and shows the app name. It also checks that
 * the screen starts ActivityMain and finishes at 2.5 s and not before. Creating and showing the
 * screen move the clock, so both deadlines are measured from uptime readings taken around create.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void splashShowsVideoAndNameThenOpensMainAfterTwoAndAHalfSeconds() {
        // Creating and showing the splash runs animation frames, which move the clock on.
        long start = SystemClock.uptimeMillis();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).create();
        long created = SystemClock.uptimeMillis();
        ActivitySplash splash = controller.start().resume().visible().get();
        // Pins the generated raw resource id to a literal, so any change in resource ids fails
        // here.
        assertEquals(0x7f100059, R.raw.splash_video);
        assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.splash_video,
                shadowOf((VideoView) splash.findViewById(R.id.videoview)).getVideoURIString());
        assertEquals("Mr Rooster", ((TextView) splash.findViewById(R.id.textAppName)).getText().toString());

        // Whenever during create the 2.5 s delay is posted, it falls after start + 2499, so this
        // idle cannot reach it.
        ShadowLooper.idleMainLooper(start + 2499 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Idling to created + 2500 covers any delay posted by the end of create.
        ShadowLooper.idleMainLooper(created + 2500 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertEquals(ActivityMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
