/*
 * Robolectric tests that drive the main screen through its views and public statics, and check
 * what it starts, plays, shows and stores. Each test builds a fresh activity with open(), then
 * clicks views, moves the main looper's clock or changes shadow system state (call state, granted
 * permissions, a local HTTP server). It then checks views, started intents, shown dialogs, shared
 * preferences and the shared G.mediaPlayer. Before each test, Choreographer frames are paused and
 * every media source is given a one-second length, so songs change only when a test idles the
 * looper for that long.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.lock_screen.PinViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Runs before each test. The play-all test relies on the one-second song length set here: it
     * idles exactly 1000 ms and expects the counter to move from 1 to 2.
     */
    @Before
    public void songsLastOneSecondAndFramesWaitForTheClock() {
        // The sun pulses for ever: frames run only when a test moves the clock on.
        ShadowChoreographer.setPaused(true);
        // MediaInfo(1000, 0) gives any source a duration of 1000 ms and no preparation delay,
        // whatever the source is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible. Its layout
     * is therefore in place, and dialogs shown during launch are already recorded by ShadowDialog.
     */
    private static ActivityMain open() {
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /** The shown dialog that holds a view with this id, the latest first. */
    private static Dialog dialogWith(int id) {
        // Scans the shown dialogs from the end of the list and returns null when none of them
        // contains the id.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private static String text(ActivityMain main, int id) {
        // Casts without a check, so the id must belong to a TextView or a ClassCastException is
        // thrown.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void sceneIsEightScreensWideAndEachAnimalOpensItsPageWithItsPosition() {
        ActivityMain main = open();
        ViewGroup scene = main.findViewById(R.id.rlt_drawing);
        assertEquals(main.screenWidth * 8, scene.getLayoutParams().width);
        assertEquals(8 + 75 + 24, scene.getChildCount());
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < scene.getChildCount(); i++) {
            if (scene.getChildAt(i).hasOnClickListeners()) {
                scene.getChildAt(i).performClick();
                // getNextStartedActivity removes the intent it returns, so each click is checked
                // against its own started activity. A missing extra would add -1 to the set and
                // change the count.
                Intent page = shadowOf(main).getNextStartedActivity();
                assertEquals(ActivityOriginalPic.class.getName(), page.getComponent().getClassName());
                positions.add(page.getIntExtra("position", -1));
            }
        }
        assertEquals(75, positions.size());
        assertTrue(positions.contains(0) && positions.contains(74));

        // Frames are paused, so only idling the main looper moves the clock. 100 ms must shift the
        // view tagged "cloud_1" by more than 0.001 px, and the sun's first child must carry an
        // animation.
        View cloud = scene.findViewWithTag("cloud_1");
        float before = cloud.getTranslationX();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNotEquals(before, cloud.getTranslationX(), 0.001f);
        assertTrue(((ViewGroup) scene.findViewWithTag("sun")).getChildAt(0).getAnimation() != null);
    }

    @Test
    public void homeButtonStopsTheMusicAndOpensTheToolsMenu() {
        // The home button is pressed while play-all is running. It must clear the player, hide the
        // play-all bar and start ActivityAnimalTools with the slide_in_right enter animation.
        ActivityMain main = open();
        main.findViewById(R.id.imgPlayAll).performClick();
        main.findViewById(R.id.imgHomePlay).performClick();
        assertNull(G.mediaPlayer);
        assertEquals(View.GONE, main.findViewById(R.id.lnrPlayAllMusic).getVisibility());
        assertEquals(ActivityAnimalTools.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void playAllPlaysTheSongsInOrderStepsWrapsJumpsAndStops() {
        ActivityMain main = open();
        View playAll = main.findViewById(R.id.imgPlayAll);
        View next = main.findViewById(R.id.imgPlayMusicForward);
        View previous = main.findViewById(R.id.imgPlayMusicBackward);
        playAll.performClick();
        // The first tap on play-all also shows a dialog with the explanation text, checked by its
        // exact words.
        assertEquals("Now you can turn off the phone screen and listen to the songs",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());
        assertEquals("1 / 69", text(main, R.id.txtRepeatAll));
        // Android tells a created player's listener that it is prepared on the looper.
        shadowOf(G.mediaPlayer).invokePreparedListener();
        // Once the player reports prepared, it must be playing, the previous button must be
        // visible and the play-all icon must turn into the pause icon.
        assertTrue(G.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(R.drawable.icon_pause_all, shadowOf(((android.widget.ImageView) playAll).getDrawable()).getCreatedFromResId());

        // Idling exactly the 1000 ms song length finishes song 1, and the counter moves on to song
        // 2.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("2 / 69", text(main, R.id.txtRepeatAll));
        previous.performClick();
        previous.performClick();
        assertEquals("69 / 69", text(main, R.id.txtRepeatAll));
        next.performClick();
        assertEquals("1 / 69", text(main, R.id.txtRepeatAll));
        next.performLongClick();
        assertEquals("7 / 69", text(main, R.id.txtRepeatAll));
        previous.performLongClick();
        previous.performLongClick();
        assertEquals("69 / 69", text(main, R.id.txtRepeatAll));
        next.performLongClick();
        assertEquals("1 / 69", text(main, R.id.txtRepeatAll));

        // A second tap on play-all stops playback: the shared player is cleared and both step
        // buttons are hidden.
        playAll.performClick();
        assertNull(G.mediaPlayer);
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void aRingingCallStopsPlayAll() {
        ActivityMain main = open();
        main.findViewById(R.id.imgPlayAll).performClick();
        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's setCallState reports the new state to listeners registered with the
        // TelephonyManager. The assertions right after it expect play-all already stopped, with no
        // idling in between.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(G.mediaPlayer);
        assertEquals(View.GONE, main.findViewById(R.id.imgPlayMusicBackward).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h450dp-land")
    public void whatsNewShowsOnceAndThePermissionDialogAsksWhileStorageIsMissing() {
        // On first launch the what's-new dialog shows version 18, and 18 is stored as "oldcode" in
        // "app_data". The storage permission dialog is also shown. Its allow button requests two
        // permissions with request code 100.
        ActivityMain main = open();
        Dialog news = dialogWith(R.id.txtHeaderNewVersion);
        assertEquals("What's new in version :  18",
                ((TextView) news.findViewById(R.id.txtHeaderNewVersion)).getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ActivityRealOrigamiTest.assertWhole(news.findViewById(R.id.txtExplain));
        // Reading with default 1 means a missing key fails the check instead of matching by
        // chance.
        assertEquals(18, main.getSharedPreferences("app_data", Context.MODE_PRIVATE).getInt("oldcode", 1));

        Dialog permission = dialogWith(R.id.imgHeaderDialog);
        TextView allow = permission.findViewById(R.id.btnOk);
        assertEquals(main.getString(R.string.allow), allow.getText().toString());
        allow.performClick();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // Clears the recorded dialogs so that the count below covers only the second launch. Both
        // storage permissions are granted and "oldcode" already holds 18, so that launch must show
        // no dialog at all.
        ShadowDialog.reset();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitDialogSharesRatesAndExitsWithoutAnAd() {
        ActivityMain main = open();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, exit.findViewById(R.id.lnrAd).getVisibility());

        exit.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser whose wrapped intent in EXTRA_INTENT carries the share text, a
        // newline and the store link. The exit dialog must close afterwards.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text) + "\n" + main.getString(R.string.share_link_GP),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(!exit.isShowing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnVote).performClick();
        // Rate opens a market URL built from this app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDirectContact).performClick();
        // This intent is read from the application's shadow rather than the activity's. The
        // contact button must start PinViewActivity and leave "contact" in its static
        // pendingTarget.
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("contact", PinViewActivity.pendingTarget);

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogShowsTheAdOnlyWithAPictureAndALink() throws Exception {
        // The server has one queued response whose body is not an image. The ad statics are set
        // before open() so that the activity sees them when the exit dialog is built.
        MockWebServer server = MediaServer.start();
        server.enqueue(new MockResponse().setBody("not a picture"));
        try {
            ActivityMain.adImageUrl = server.url("/ad.png").toString();
            ActivityMain.adLink = "package_name:com.example.other";
            ActivityMain.adText = "Another app";
            ActivityMain.cachedAdVersion = 3;
            ActivityMain main = open();
            main.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            // The ad row must show with the configured text, and the activity must request
            // "/ad.png" from the server.
            assertEquals(View.VISIBLE, exit.findViewById(R.id.lnrAd).getVisibility());
            assertEquals("Another app", ((TextView) exit.findViewById(R.id.txtAd)).getText().toString());
            // takeRequest blocks for up to ten seconds and returns null on timeout, which would
            // fail here with a NullPointerException.
            assertEquals("/ad.png", server.takeRequest(10, TimeUnit.SECONDS).getPath());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // After the request and 100 ms of idling, the ad version 3 must be stored in the "AD"
            // preferences under "IMAGEADVERSION" followed by G.marketCode.
            assertEquals(3, main.getSharedPreferences("AD", 0).getInt("IMAGEADVERSION" + G.marketCode, 0));

            // A link in the form "package_name:" plus a package turns into a market details URL
            // for that package when the ad row is tapped.
            exit.findViewById(R.id.lnrAd).performClick();
            assertEquals("market://details?id=com.example.other",
                    shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // The ad fields are static, so they are put back to empty and zero here to keep this
            // ad away from later tests. The server is stopped even when an assertion above fails.
            ActivityMain.adImageUrl = ActivityMain.adLink = ActivityMain.adText = "";
            ActivityMain.cachedAdVersion = 0;
            MediaServer.stop(server);
        }
    }
}
