/*
 * Robolectric tests of ActivityKinderGarten and ActivityMenuIntroduceOrigami, whose buttons open
 * ActivityRealOrigami with a link prefix and a video directory as extras and set its static
 * itemNumber. The static videoVariant and clickLocked decide the item number and whether taps do
 * anything, so open sets both before each build. Offline, a tap opens a video only if its file is
 * already on disk, and otherwise shows the disconnect dialog. The last test checks the ad button
 * on four screens.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.album_slider.ImageSlider;
import com.sybevio.entertainment.mr_rooster.lock_screen.PinViewActivity;

import java.io.File;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityKinderGartenTest {

    /**
     * Both fields are static and shared by every instance, so they are reset here before the
     * activity is built.
     */
    static ActivityKinderGarten open(String variant) {
        ActivityKinderGarten.videoVariant = variant;
        ActivityKinderGarten.clickLocked = false;
        return Robolectric.buildActivity(ActivityKinderGarten.class).setup().get();
    }

    /**
     * Removing Wi-Fi, mobile and active network info makes the app see no connection.
     */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Reads the message line of the latest dialog, as the disconnect checks need.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString();
    }

    @Test
    public void eachCategoryOpensItsVideoAndTheIntroAndPinGateOpen() {
        ActivityKinderGarten activity = open("7");
        String base = "https://media.example/files/";
        // Each row holds a tapped view, the expected link prefix and the expected directory; text
        // and image views both appear, one per product.
        Object[][] rows = {
                {R.id.txtProduct1, base + "real_origami/real_origami_", G.realOrigamiDir},
                {R.id.imgProduct2, base + "real_creativity/real_creativity_", G.realCreativityDir},
                {R.id.txtProduct3, base + "real_draw/draw_", G.realDrawDir},
                {R.id.imgProduct4, base + "hand_print/hand_print_", G.realHandPrintDir},
                {R.id.txtProduct5, base + "real_statue/real_statue_", G.realStatueDir}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityRealOrigami.class.getName(), intent.getComponent().getClassName());
            assertEquals(row[1], intent.getStringExtra("link"));
            assertEquals(row[2], intent.getStringExtra("path_video"));
            // The item number passed on is the variant "7" for every category.
            assertEquals("7", ActivityRealOrigami.itemNumber);
        }
        activity.findViewById(R.id.btn_bintroduce).performClick();
        assertEquals(ActivityMenuIntroduceOrigami.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The message row is hidden, and its text opens the PIN gate through the application
        // rather than the activity, with "contact" as the pending target.
        assertEquals(View.GONE, activity.findViewById(R.id.lnrDirectMessage).getVisibility());
        activity.findViewById(R.id.txtDirectMessage).performClick();
        Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("contact", PinViewActivity.pendingTarget);
    }

    @Test
    public void offlineOnlyADownloadedVideoOpensAndALockedMenuOpensNothing() throws Exception {
        offline();
        ActivityKinderGarten activity = open("4");
        activity.findViewById(R.id.imgProduct1).performClick();
        // With no connection and no file nothing starts and the disconnect dialog shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.internet_disconnect), dialogText());

        // Variant "4" maps to the file "Animal 4" in the origami directory; once an empty file
        // exists there, the same tap opens the video offline.
        File file = MediaServer.videoFile(G.realOrigamiDir, "Animal 4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        activity.findViewById(R.id.imgProduct1).performClick();
        assertEquals(G.realOrigamiDir, shadowOf(activity).getNextStartedActivity().getStringExtra("path_video"));

        // With clickLocked set the tap starts nothing even though the file exists.
        ActivityKinderGarten.clickLocked = true;
        activity.findViewById(R.id.imgProduct1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuIntroduceOpensEachOfItsFiveVideos() {
        ActivityMenuIntroduceOrigami activity =
                Robolectric.buildActivity(ActivityMenuIntroduceOrigami.class).setup().get();
        int[] ids = {R.id.imgVideo1, R.id.imgVideo2, R.id.imgVideo3, R.id.imgVideo4, R.id.imgVideo5};
        // Each of the five videos opens with the same link prefix and directory, and item numbers
        // "1" to "5" as strings.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityRealOrigami.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://media.example/files/video_origami_introduce/video_origami_introduce_",
                    intent.getStringExtra("link"));
            assertEquals(G.introduceOrigamiDir, intent.getStringExtra("path_video"));
            assertEquals("" + (i + 1), ActivityRealOrigami.itemNumber);
        }
        // Offline, a video with no file on disk is blocked with the disconnect dialog.
        offline();
        activity.findViewById(R.id.imgVideo2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.internet_disconnect), dialogText());
    }

    @Test
    public void adButtonsSayNoAdWasReadyAndTheEmptyBannerHides() throws Exception {
        // ActivityAparat downloads when built, so the server is started, grantStorage called, and
        // videoId "1" and selectedAlbum 1 set before the four screens are built.
        MockWebServer server = MediaServer.start();
        MediaServer.grantStorage();
        ImageSlider.selectedAlbum = 1;
        ActivityAparat.videoId = "1";
        Activity[] screens = {open("1"),
                Robolectric.buildActivity(ActivityMenuIntroduceOrigami.class).setup().get(),
                Robolectric.buildActivity(ImageSlider.class).setup().get(),
                Robolectric.buildActivity(ActivityAparat.class).setup().get()};
        // Running pending work lets the banner settle; with no ad loaded it is hidden.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screens[0].findViewById(R.id.lnrAdmob).getVisibility());
        for (Activity screen : screens) {
            // Toasts are cleared per screen so the check reads the toast from this screen's
            // button.
            ShadowToast.reset();
            screen.findViewById(R.id.img_ad_video).performClick();
            assertEquals(screen.getString(R.string.ad_wasnt_ready), ShadowToast.getTextOfLatestToast());
        }
        MediaServer.stop(server);
    }
}
