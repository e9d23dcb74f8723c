package com.sybevio.entertainment.mr_rooster.album_slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.sybevio.entertainment.mr_rooster.MediaLinks;
import com.sybevio.entertainment.mr_rooster.MediaServer;
import com.sybevio.entertainment.mr_rooster.R;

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

@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {

    @Test
    public void showsTheAlbumsPicturesInAHorizontalCarouselOverThePlaceholder() throws Exception {
        MockWebServer server = MediaServer.start();
        ImageSlider.selectedIndex2 = 2;
        ImageSlider activity = Robolectric.buildActivity(ImageSlider.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(5, recycler.getAdapter().getItemCount());
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recycler.getLayoutManager();
        assertEquals(CarouselLayoutManager.HORIZONTAL, layoutManager.getOrientation());
        assertTrue(recycler.getChildCount() > 0);
        ImageView first = recycler.getChildAt(0).findViewById(R.id.img_color);
        assertEquals(R.drawable.placeholder, shadowOf(first.getDrawable()).getCreatedFromResId());

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        Set<String> album = new HashSet<>();
        for (String url : MediaLinks.pictureUrlGroups[1]) {
            album.add(HttpUrl.get(url).encodedPath());
        }
        assertTrue(request.getPath(), album.contains(request.getPath()));
        MediaServer.stop(server);
    }
}
