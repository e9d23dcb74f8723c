/*
 * Robolectric tests of ActivityGifPlay, the song player opened from an animal page's music button.
 * It plays the animal's song with a lyric line kept in step by LrcSyncTask, plays the song twice
 * and closes, or plays only the name sound when there is no song. Every sound lasts 5000 ms, and
 * the player's lyric timer is stopped before a second open and after each test.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityGifPlayTest {

    /**
     * Controller and activity of the player last opened, kept so the lifecycle can be driven and
     * the timer stopped.
     */
    private ActivityController<ActivityGifPlay> screen;
    private ActivityGifPlay player;

    @Before
    public void soundsLastFiveSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void stopTheLyricTimer() {
        // Ends the lyric timer so it does not run on after the test.
        player.stopTimer();
    }

    /** The animal page of animal n opens the player for n, as its music button does. */
    private void open(int n) {
        // A test may open twice, so the earlier player's timer is stopped first.
        if (player != null) player.stopTimer();
        // position is zero-based, so animal 7 is position 6.
        Intent page = new Intent(G.appContext, ActivityOriginalPic.class).putExtra("position", n - 1);
        Robolectric.buildActivity(ActivityOriginalPic.class, page).setup().get().findViewById(R.id.btn_music).performClick();
        // The player is built with no intent, so which animal it plays comes from the music click
        // on the page.
        screen = Robolectric.buildActivity(ActivityGifPlay.class).setup();
        player = screen.get();
        // Runs pending main-thread work so the player has started before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    @Config(qualifiers = "w800dp-h450dp-land")
    public void theSongShowsTheLyricLineInForcePlaysTwiceAndCloses() {
        open(7);
        assertEquals(R.raw.music7, shadowOf(player.mediaPlayer).getSourceResId());
        // At 300 ms into song 7, one direct lyric tick shows its second line.
        player.mediaPlayer.seekTo(300);
        play(0);
        player.new LrcSyncTask().run();
        TextView lyric = player.findViewById(R.id.txtLrcLinear);
        assertEquals("Song 7, line two", lyric.getText().toString());
        assertEquals(View.VISIBLE, lyric.getVisibility());
        for (int id : new int[]{R.id.txtHeader, R.id.gif_view, R.id.txtLrcLinear, R.id.seekPlayer}) {
            assertTrue(player.findViewById(id).getGlobalVisibleRect(new Rect()));
        }

        // The player is still open after 5000 ms and has closed after a further 6000 ms, two plays
        // of 5000 ms each.
        play(5000);
        assertFalse(player.isFinishing());
        play(6000);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aLyricTickWhileTheReplayReplacesThePlayerDoesNotCrash() {
        open(7);
        Throwable[] thrown = new Throwable[1];
        // When the replay creates its new MediaPlayer, a lyric tick runs on another thread at that
        // moment; join waits for it so any exception is recorded before the check.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            Thread timer = new Thread(player.new LrcSyncTask());
            timer.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
            timer.start();
            try { timer.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
        });
        play(5000);
        assertNull(thrown[0]);
    }

    @Test
    public void closingAfterTheReplayReleasesThePlayerAndEveryCallListener() {
        open(7);
        play(5000);
        MediaPlayer song = player.mediaPlayer;
        // Destroy after the replay leaves the song player in the END state, and a later ringing
        // call no longer closes the activity.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
        shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isFinishing());
    }

    @Test
    public void withoutASongTheNamePlaysOnceAndTheLyricsHide() {
        // Animal 51 has no song, so the player holds the en51 name sound and both lyric views are
        // hidden; after 11000 ms it is still the same player and the screen stays open.
        open(51);
        MediaPlayer name = player.mediaPlayer;
        assertEquals(R.raw.en51, shadowOf(name).getSourceResId());
        assertEquals(View.GONE, player.findViewById(R.id.txtLrcLinear).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.lnrTxtLrc).getVisibility());
        play(11000);
        assertSame(name, player.mediaPlayer);
        assertFalse(player.isFinishing());
    }

    @Test
    public void shareBackAndAPhoneCall() {
        open(7);
        player.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a share intent whose text ends with the share_link_GP string.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(player.getString(R.string.share_link_GP)));

        player.findViewById(R.id.btn_back).performClick();
        assertTrue(player.isFinishing());
        // Back finishes with slide_in_right as the enter animation.
        assertEquals(R.anim.slide_in_right, shadowOf(player).getPendingTransitionEnterAnimationResourceId());

        open(7);
        // A ringing call on the freshly opened player closes it once the main looper runs.
        shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
