/*
 * Robolectric tests for the toy phone screen, ActivityPhoneKids. They cover key tones and the
 * digit display, a song mode, a hint dialog that stops once confirmed, and an incoming call that
 * replaces PhoneKidsMainFragment with PhoneKidsRingingFragment after time passes. setUp pauses
 * frames, clears the shared player and G.userTouched, and gives every sound a length of 100 ms.
 * After each test, the running flag of the last opened activity is set to false. playing() names
 * the current player's raw resource, and touch() sends one touch event at the given x with y fixed
 * at 10.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.m.PhoneKidsMainFragment;
import com.sybevio.entertainment.mr_rooster.m.PhoneKidsRingingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityPhoneKidsTest {
    /**
     * The activity opened last in this test, kept so tearDown can reach it.
     */
    ActivityPhoneKids phone;

    @Before
    public void setUp() {
        // The ringing button shakes forever: frames are left undrawn so that idling ends.
        ShadowChoreographer.setPaused(true);
        G.mediaPlayer = null;
        G.userTouched = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        // Sets the same running flag that the destroy test expects to be false after destroy.
        if (phone != null) phone.running = false;
    }

    ActivityPhoneKids open() {
        phone = Robolectric.buildActivity(ActivityPhoneKids.class).setup().get();
        return phone;
    }

    static String playing() {
        // Gives the resource's entry name, such as "phone_kids_tone5", instead of its id.
        return G.resources.getResourceEntryName(shadowOf(G.mediaPlayer).getSourceResId());
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. Both times are
        // the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void theHintOnceConfirmedStaysAway() {
        open();
        Dialog hint = ShadowDialog.getLatestDialog();
        // OK stores SHOWDIALOG = false in "ACTIVTYPHONEKIDS". The first activity's running flag is
        // cleared, and a reopened screen must show no hint.
        hint.findViewById(R.id.btnOk).performClick();
        assertFalse(phone.getSharedPreferences("ACTIVTYPHONEKIDS", Context.MODE_PRIVATE).getBoolean("SHOWDIALOG", true));
        phone.running = false;
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void keysPlayTonesShowDigitsAndSongs() {
        open();
        TextView screen = phone.findViewById(R.id.txtPhoneKidsNumScreen);
        phone.findViewById(R.id.imgPhoneKidsNum5).performClick();
        assertEquals("phone_kids_tone5", playing());
        phone.findViewById(R.id.imgPhoneKidsNumStar).performClick();
        assertEquals("phone_kids_tone_star", playing());
        // "5*" plus eight zeros would be 10 characters, yet the display must read "5*000000", 8
        // characters. Tapping the screen clears it.
        for (int i = 0; i < 8; i++) phone.findViewById(R.id.imgPhoneKidsNum0).performClick();
        assertEquals("5*000000", screen.getText().toString());
        phone.findViewById(R.id.imgPhoneKidsScreen).performClick();
        assertEquals("", screen.getText().toString());

        View mode = phone.findViewById(R.id.imgPhoneKidsMode);
        // In song mode, key 1 plays a resource whose name starts with "music" and shows the
        // animated image.
        mode.performClick();
        phone.findViewById(R.id.imgPhoneKidsNum1).performClick();
        assertTrue(playing().startsWith("music"));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.gifPhoneKids).getVisibility());
        // The song has ended (G.mediaPlayer is cleared) before number mode comes back.
        shadowOf(G.mediaPlayer).invokeCompletionListener();
        assertNull(G.mediaPlayer);
        mode.performClick();
        assertEquals(View.GONE, phone.findViewById(R.id.gifPhoneKids).getVisibility());
    }

    @Test
    public void aCallDueWhileAwayRingsOnReturnAndLeavingEndsTheWatch() throws InterruptedException {
        ActivityController<ActivityPhoneKids> c = Robolectric.buildActivity(ActivityPhoneKids.class).setup();
        phone = c.get();
        // Pausing, saving state and stopping moves the activity to the background before the call
        // falls due.
        c.pause().saveInstanceState(new Bundle()).stop();
        // Each round sleeps 5 ms of real time and moves the looper clock 500 ms. It stops once the
        // ringing fragment is current or after 300 rounds, which is at most 150 s of looper time.
        for (int i = 0; i < 300 && !(phone.currentFragment instanceof PhoneKidsRingingFragment); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // When the activity comes back, the ringing view must be on screen. Destroying it must
        // leave running false.
        c.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(phone.findViewById(R.id.txtPhoneKidsNumRinging));
        c.pause().stop().destroy();
        assertFalse(phone.running);
    }

    @Test
    public void anIdleCallIsAnsweredAndHungUp() throws InterruptedException {
        open();
        for (int i = 0; i < 300 && !(phone.currentFragment instanceof PhoneKidsRingingFragment); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(phone.currentFragment instanceof PhoneKidsRingingFragment);
        assertEquals("phone_kids_ring", playing());
        TextView name = phone.findViewById(R.id.txtPhoneKidsNumRinging);
        int animal = 1;
        while (!name.getText().toString().equals(phone.getString(G.resources.getIdentifier("t_english" + animal, "string", G.packageName)))) animal++;

        View button = phone.findViewById(R.id.moving_button);
        // Dragging the button from x 200 to 100 and releasing it answers the call. The animal's
        // own sound plays and the answer image becomes invisible.
        touch(button, MotionEvent.ACTION_DOWN, 200);
        touch(button, MotionEvent.ACTION_MOVE, 100);
        touch(button, MotionEvent.ACTION_UP, 100);
        assertEquals("s" + animal, playing());
        assertEquals(View.INVISIBLE, phone.findViewById(R.id.imgPhoneKidsAnswer).getVisibility());

        // Another press at x 200 hangs up: the hang-up tone plays and the main fragment with its
        // mode button comes back.
        touch(button, MotionEvent.ACTION_DOWN, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("phone_kids_hangup", playing());
        assertTrue(phone.currentFragment instanceof PhoneKidsMainFragment);
        assertNotNull(phone.findViewById(R.id.imgPhoneKidsMode));

        // Back on the main fragment finishes the activity.
        phone.onBackPressed();
        assertTrue(phone.isFinishing());
    }
}
