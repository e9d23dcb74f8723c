/*
 * Robolectric tests for the animal page, opened at position 6. Position 6 shows animal 7's texts
 * and sounds (t_english7, en7, s7) and passes "7" to every screen it opens. Every sound lasts 600
 * ms. click() taps a view and then runs the main looper's pending work, and next() takes the next
 * started intent and checks its class. The tests cover the name-then-sound playback, the screens
 * each button starts, the picture and information overlays, and opening the video without a
 * network.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.album_slider.ImageSlider;
import com.sybevio.entertainment.mr_rooster.image_coloring.ColoringActivity;
import com.sybevio.entertainment.mr_rooster.image_painting.ActivityPainting;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityOriginalPicTest {

    private ActivityOriginalPic page;

    @Before
    public void openAnimalSeven() {
        // 600 ms is why idling 700 ms in the first test passes the end of the name clip, so the
        // animal's own sound follows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Intent intent = new Intent(G.appContext, ActivityOriginalPic.class).putExtra("position", 6);
        page = Robolectric.buildActivity(ActivityOriginalPic.class, intent).setup().get();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // idle() runs only tasks that are already due; it does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Class<?> screen) {
        // Returns null when nothing was started, which fails with a NullPointerException on the
        // next line.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static int playing() {
        return shadowOf(G.mediaPlayer).getSourceResId();
    }

    @Test
    public void thePageShowsTheAnimalPlaysItsNameThenItsSoundAndOpensItsScreens() {
        assertEquals(page.getString(R.string.t_english7), ((TextView) page.findViewById(R.id.txt_name_en)).getText().toString());
        assertEquals(R.raw.en7, playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(R.raw.s7, playing());

        click(R.id.txt_name_fa);
        assertEquals(R.raw.fa7, playing());
        click(R.id.txt_name_en);
        assertEquals(R.raw.en7, playing());
        click(R.id.img_sound);
        assertEquals(R.raw.s7, playing());

        // The animals button starts ActivityGifPlay and leaves s7 playing. The music button starts
        // the same screen with trackId "7".
        click(R.id.img_animals);
        next(ActivityGifPlay.class);
        assertEquals(R.raw.s7, playing());
        click(R.id.btn_music);
        next(ActivityGifPlay.class);
        assertEquals("7", ActivityGifPlay.trackId);
        click(R.id.img_album);
        next(ImageSlider.class);
        assertEquals(7, ImageSlider.selectedAlbum);
        click(R.id.img_puzzle);
        assertEquals("7", next(ActivityPuzzle.class).getStringExtra("PICID"));
        click(R.id.img_kindergarten);
        next(ActivityKinderGarten.class);
        assertEquals("7", ActivityKinderGarten.videoVariant);
        click(R.id.img_video);
        next(ActivityAparat.class);
        assertEquals("7", ActivityAparat.videoId);

        // The paint button asks with a dialog. OK opens ActivityPainting and Cancel opens
        // ColoringActivity, both with PICID "7".
        click(R.id.img_paint);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("7", next(ActivityPainting.class).getStringExtra("PICID"));
        click(R.id.img_paint);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals("7", next(ColoringActivity.class).getStringExtra("PICID"));

        click(R.id.btn_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePictureAndInformationOverlaysOpenAndClose() {
        View overlay = page.findViewById(R.id.rlt_dialog);
        View picture = page.findViewById(R.id.img_animals_real);
        TextView info = page.findViewById(R.id.txt_animals_info);
        // The big image opens the overlay with the picture and without the text. Tapping the
        // overlay hides it once 600 ms have passed.
        click(R.id.img_big_image);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, info.getVisibility());
        click(R.id.rlt_dialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay.getVisibility());

        // The information view shows t_information7 with each '-' turned into a line break. Back
        // closes the overlay instead of finishing the page.
        click(R.id.img_about);
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(page.getString(R.string.t_information7).replace("-", "\n"), info.getText().toString());
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void offlineTheVideoOpensOnlyWhenItIsOnStorage() throws Exception {
        // Clearing every network and the active network info makes the video button show the
        // connection error dialog and start nothing.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        click(R.id.img_video);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.network_connection_error),
                ((TextView) error.findViewById(R.id.txtExplain)).getText().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // The video counts as downloaded once a file named after the English name plus ".mp4"
        // exists under G.videoDir on external storage. mkdirs returns false if the directory
        // already exists, so the directory must be new for this check to pass.
        File video = new File(Environment.getExternalStorageDirectory(),
                G.videoDir + "/" + page.getString(R.string.t_english7) + ".mp4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        click(R.id.img_video);
        next(ActivityAparat.class);
    }
}
