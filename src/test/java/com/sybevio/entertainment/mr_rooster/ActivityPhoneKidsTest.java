package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityPhoneKidsTest {
    final List<String> played = new ArrayList<>();
    ActivityPhoneKids phone;

    @Before
    public void setUp() {
        G.mediaPlayer = null;
        G.userTouched = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @After
    public void tearDown() {
        if (phone != null) phone.running = false;
    }

    ActivityPhoneKids open() {
        phone = Robolectric.buildActivity(ActivityPhoneKids.class).setup().get();
        return phone;
    }

    boolean lastPlayed(String raw) {
        int id = G.resources.getIdentifier(raw, "raw", G.packageName);
        return played.get(played.size() - 1).endsWith("/" + id);
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void theHintOnceConfirmedStaysAway() {
        open();
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.btnOk).performClick();
        assertTrue(!phone.getSharedPreferences("ACTIVTYPHONEKIDS", Context.MODE_PRIVATE).getBoolean("SHOWDIALOG", true));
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
        assertTrue(lastPlayed("phone_kids_tone5"));
        phone.findViewById(R.id.imgPhoneKidsNumStar).performClick();
        assertTrue(lastPlayed("phone_kids_tone_star"));
        for (int i = 0; i < 8; i++) phone.findViewById(R.id.imgPhoneKidsNum0).performClick();
        assertEquals("5*000000", screen.getText().toString());
        phone.findViewById(R.id.imgPhoneKidsScreen).performClick();
        assertEquals("", screen.getText().toString());

        View mode = phone.findViewById(R.id.imgPhoneKidsMode);
        mode.performClick();
        phone.findViewById(R.id.imgPhoneKidsNum1).performClick();
        assertTrue(played.get(played.size() - 1).matches(".*/(" + musicIds() + ")"));
        assertEquals(View.VISIBLE, phone.findViewById(R.id.gifPhoneKids).getVisibility());
        // The song has ended (G.mediaPlayer is cleared) before number mode comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(G.mediaPlayer);
        mode.performClick();
        assertEquals(View.GONE, phone.findViewById(R.id.gifPhoneKids).getVisibility());
    }

    static String musicIds() {
        StringBuilder ids = new StringBuilder("0");
        for (int n = 1; n <= 75; n++) ids.append('|').append(G.resources.getIdentifier("music" + n, "raw", G.packageName));
        return ids.toString();
    }

    @Test
    public void anIdleCallIsAnsweredAndHungUp() throws InterruptedException {
        open();
        for (int i = 0; i < 300 && !(phone.currentFragment instanceof PhoneKidsRingingFragment); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(phone.currentFragment instanceof PhoneKidsRingingFragment);
        assertTrue(lastPlayed("phone_kids_ring"));
        TextView name = phone.findViewById(R.id.txtPhoneKidsNumRinging);
        int animal = 1;
        while (!name.getText().toString().equals(phone.getString(G.resources.getIdentifier("t_english" + animal, "string", G.packageName)))) animal++;

        View button = phone.findViewById(R.id.moving_button);
        touch(button, MotionEvent.ACTION_DOWN, 200);
        touch(button, MotionEvent.ACTION_MOVE, 100);
        touch(button, MotionEvent.ACTION_UP, 100);
        assertTrue(lastPlayed("s" + animal));
        assertEquals(View.INVISIBLE, phone.findViewById(R.id.imgPhoneKidsAnswer).getVisibility());

        touch(button, MotionEvent.ACTION_DOWN, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastPlayed("phone_kids_hangup"));
        assertTrue(phone.currentFragment instanceof PhoneKidsMainFragment);
        assertNotNull(phone.findViewById(R.id.imgPhoneKidsMode));

        phone.onBackPressed();
        assertTrue(phone.isFinishing());
    }
}
