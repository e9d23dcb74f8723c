/*
 * Tests the album picture carousel. The static selectedAlbum picks album 2, whose five pictures
 * start on the placeholder drawable and are fetched from MediaServer. centred finds the adapter
 * position of the full-size picture in the middle, and swipe scrolls by part of a picture and lets
 * it settle. Together they let the test follow the carousel five swipes forward, around past the
 * last picture, and one swipe back.
 */
package com.sybevio.entertainment.mr_rooster.album_slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.MediaLinks;
import com.sybevio.entertainment.mr_rooster.MediaServer;
import com.sybevio.entertainment.mr_rooster.R;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class ImageSliderTest {

    /** The adapter position of the picture in the middle at full size. */
    private static int centred(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // left + right is twice the child's midpoint, so it equals the width when the child is
            // centred. In an 800 px recycler, a child from 200 to 600 gives 800; the 2 px of slack
            // allows for rounding.
            if (Math.abs(child.getLeft() + child.getRight() - recycler.getWidth()) <= 2 && child.getScaleX() == 1f) {
                return recycler.getChildAdapterPosition(child);
            }
        }
        return -1;
    }

    /** A swipe of a little over half a picture, then the settling glide. */
    private static int swipe(RecyclerView recycler, int direction) {
        // Scrolls by 3/5 of the first child's width; for example, 500 px gives 300 px, just past
        // halfway, and the assertions expect the snap to move to the next picture.
        recycler.smoothScrollBy(direction * recycler.getChildAt(0).getWidth() * 3 / 5, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return centred(recycler);
    }

    @Test
    public void showsTheAlbumsPicturesInAHorizontalCarouselOverThePlaceholder() throws Exception {
        MockWebServer server = MediaServer.start();
        ImageSlider.selectedAlbum = 2;
        ImageSlider activity = Robolectric.buildActivity(ImageSlider.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(5, recycler.getAdapter().getItemCount());
        assertTrue(recycler.getChildCount() > 0);
        ImageView first = recycler.getChildAt(0).findViewById(R.id.img_color);
        assertEquals(R.drawable.placeholder, shadowOf(first.getDrawable()).getCreatedFromResId());

        assertEquals(0, centred(recycler));
        for (int n = 1; n <= 5; n++) {
            // The fifth swipe forward centres position 0 again, so the carousel wraps past the
            // last picture.
            assertEquals(n % 5, swipe(recycler, 1));
        }
        assertEquals(4, swipe(recycler, -1));

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        Set<String> album = new HashSet<>();
        // Album 2 is looked up at index 1 of pictureUrlGroups.
        for (String url : MediaLinks.pictureUrlGroups[1]) {
            album.add(HttpUrl.get(url).encodedPath());
        }
        assertTrue(request.getPath(), album.contains(request.getPath()));
        MediaServer.stop(server);
    }
}
