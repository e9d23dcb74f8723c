/*
 * Checks the colouring screen with native graphics, so the flood fill runs on real pixels. open()
 * loads picture "5". tap() turns a bitmap pixel into a view touch through the image matrix. The
 * tests read the activity's picture bitmap directly. Saving with the write permission puts one
 * file in the colouring folder, and saving without it only requests the permission.
 */
package com.sybevio.entertainment.mr_rooster.image_coloring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sybevio.entertainment.mr_rooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringActivityTest {

    private static ColoringActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColoringActivity.class).putExtra("PICID", "5");
        return Robolectric.buildActivity(ColoringActivity.class, intent).setup().get();
    }

    /** Taps the picture where the bitmap's pixel (x, y) is shown. */
    private static void tap(ColoringActivity a, int x, int y) {
        ImageView image = a.findViewById(R.id.img_coloring);
        float[] point = {x, y};
        // The image matrix maps bitmap pixels to view positions, so the touch lands on pixel (x,
        // y) however the image is scaled.
        image.getImageMatrix().mapPoints(point);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, point[0], point[1], 0));
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Documents/mr_rooster/coloring");
    }

    @Test
    public void aTapFillsTheAreaAndSaveWritesToTheColouringFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ColoringActivity a = open();
        // Sampled before the fill, to show afterwards that the fill stopped at the outline.
        int outside = a.picture.getPixel(2, 2);
        ((ViewGroup) a.findViewById(R.id.lnr_colors)).getChildAt(3).performClick();
        // With the fourth swatch chosen, one tap at (80, 120) fills that region. (240, 120) is
        // expected to lie in the same region and (2, 2) outside it.
        tap(a, 80, 120);
        // The PNG's colour space may round a channel by one.
        int blue = Color.parseColor("#1E88E5"), filled = a.picture.getPixel(80, 120);
        assertEquals(Color.red(blue), Color.red(filled), 1);
        assertEquals(Color.green(blue), Color.green(filled), 1);
        assertEquals(Color.blue(blue), Color.blue(filled), 1);
        // Both points must hold exactly the same colour, which shows that the second point was
        // reached by the same fill.
        assertEquals(filled, a.picture.getPixel(240, 120));
        assertEquals(outside, a.picture.getPixel(2, 2));

        a.findViewById(R.id.btn_save).performClick();
        // One save writes exactly one file into the colouring folder.
        assertEquals(1, folder().listFiles().length);
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        ColoringActivity a = open();
        a.findViewById(R.id.btn_save).performClick();
        // Without the grant, the save requests the permission with the activity's PERMISSION_WRITE
        // code and writes nothing. The folder does not even exist, so listFiles returns null.
        assertEquals(ColoringActivity.PERMISSION_WRITE, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(folder().listFiles());
    }
}
