/*
 * Opens the about screen under Robolectric and clicks its share and contact controls in turn,
 * checking the intents each starts, the toast, and the pin gate's target. Each check reads the
 * intent started by the click just before it.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.lock_screen.PinViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutUsTest {

    @Test
    public void headerAndEachContactRowDoTheirJob() {
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        assertEquals("Version 18\nMr Rooster", ((TextView) about.findViewById(R.id.txtHeader)).getText().toString());

        about.findViewById(R.id.imgShare).performClick();
        // getNextStartedActivity removes the intent it returns, so each read gets the next one.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, which carries it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(about.getString(R.string.share_text) + "\n" + about.getString(R.string.share_link_GP),
                share.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.txtDirectMessage1).performClick();
        // Under the test the first messaging app is not installed, so the click shows a toast
        // instead of starting anything.
        assertEquals("First, install Instagram", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.lnrDirectMessage2).performClick();
        Intent telegram = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://telegram.me/example_channel", telegram.getDataString());

        about.findViewById(R.id.imgDirectMessage3).performClick();
        // The gate is read from the application's shadow rather than the activity's.
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), gate.getComponent().getClassName());
        // The gate's pending destination is held in a static field on PinViewActivity.
        assertEquals("contact", PinViewActivity.pendingTarget);

        about.onBackPressed();
        assertTrue(about.isFinishing());
        // Back finishes the screen with the slide-in-right transition.
        assertEquals(R.anim.slide_in_right, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
    }
}
