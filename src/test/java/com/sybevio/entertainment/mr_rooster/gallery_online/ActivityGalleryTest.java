/*
 * Checks the gallery screen: a ViewPager of pages and a RecyclerView strip of thumbnails that stay
 * in step, and sounds played through the shared player G.mediaPlayer. Sounds are compared by data
 * source, so a test can tell which raw file is loaded without any audio playing. sound() builds
 * the expected source from a raw resource name, and playing() reads the current one. A
 * MockWebServer is started by MediaServer before each test and stopped after it.
 */
package com.sybevio.entertainment.mr_rooster.gallery_online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.MediaServer;
import com.sybevio.entertainment.mr_rooster.R;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityGalleryTest {
    private MockWebServer server;

    /** Picasso's requests for the gallery's pictures go to the local server. */
    @Before
    public void setUp() throws Exception {
        // Each sound lasts 100 ms with no preparation delay, so after the 200 ms idle the name
        // sound is over and the page's own sound has taken its place.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server = MediaServer.start();
    }

    @After
    public void tearDown() throws Exception {
        MediaServer.stop(server);
    }

    private static DataSource playing() {
        // The data source that the app's shared player has loaded most recently.
        return shadowOf(G.mediaPlayer).getDataSource();
    }

    /**
     * Builds a separate player from the raw resource name only to read the data source it loads,
     * which is then compared with playing().
     */
    private static DataSource sound(String name) {
        MediaPlayer player = MediaPlayer.create(RuntimeEnvironment.getApplication(),
                G.resources.getIdentifier(name, "raw", G.packageName));
        return shadowOf(player).getDataSource();
    }

    @Test
    public void aPageChangePlaysItsNameThenItsSoundAndHighlightsItsThumbnail() {
        ActivityGallery activity = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        // Page 3 is the fourth item. Its thumbnail becomes the selected one and its name sound en4
        // plays first.
        assertEquals(3, GalleryColorAdapter.selectedPosition);
        assertEquals(sound("en4"), playing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(sound("s4"), playing());
    }

    @Test
    public void thumbnailTapShowsItsPageAndItsPartsPlayTheirSounds() {
        ActivityGallery activity = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        RecyclerView strip = activity.findViewById(R.id.rcl_gallery);
        RecyclerView.ViewHolder row = strip.findViewHolderForAdapterPosition(1);
        // Row 1 is the second item. Its name text plays en2 and its image plays s2.
        row.itemView.findViewById(R.id.txt_colorName).performClick();
        assertEquals(sound("en2"), playing());
        row.itemView.findViewById(R.id.img_color).performClick();
        assertEquals(sound("s2"), playing());

        long t = SystemClock.uptimeMillis();
        // A tap just inside the row's top-left corner, in the strip's coordinates, must move the
        // pager to that row's page.
        float x = row.itemView.getLeft() + 1, y = row.itemView.getTop() + 1;
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
