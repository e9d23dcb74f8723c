/*
 * Robolectric test of ActivityFeed: tapping the food plays a sound through the shared
 * G.mediaPlayer, animates and disables the food, and one second later shows the next animal with
 * the food enabled again; back finishes the screen.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedTest {

    @Test
    public void tappingTheFoodFeedsTheAnimalAndBringsTheNext() {
        // Sounds last 100 ms, so playback ends well within the one-second wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityFeed feed = Robolectric.buildActivity(ActivityFeed.class).setup().get();
        ImageView animal = feed.findViewById(R.id.imgAnimal);
        ImageView food = feed.findViewById(R.id.imgFood);
        assertEquals(R.drawable.pa_1, shadowOf(animal.getDrawable()).getCreatedFromResId());

        food.performClick();
        assertEquals(R.raw.s1, shadowOf(G.mediaPlayer).getSourceResId());
        assertEquals(G.expandReverseAnimalFoodAnim, food.getAnimation());
        // The food stays disabled until the next animal is shown, so it can't be tapped again
        // during the animation.
        assertFalse(food.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first animal is pa_1 and the next one is pa_2.
        assertEquals(R.drawable.pa_2, shadowOf(animal.getDrawable()).getCreatedFromResId());
        assertTrue(food.isEnabled());

        feed.findViewById(R.id.btn_back).performClick();
        assertTrue(feed.isFinishing());
    }
}
