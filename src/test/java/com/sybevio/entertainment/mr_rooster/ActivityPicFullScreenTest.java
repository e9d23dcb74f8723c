/*
 * Drives the full-screen picture screen in an 800 by 450 dp landscape configuration, with
 * MediaServer answering the image request. The static picIndex is set before the activity is
 * built, and the same index selects the expected poster path, so the two must change together. The
 * test follows a tap through the zoom-in and zoom-out animations and reads the first-visit dialog.
 * It then confirms the dialog with OK and checks that a second launch opens no dialog.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class ActivityPicFullScreenTest {

    @Test
    public void showsThePosterAndTheFirstVisitDialogUntilConfirmed() throws Exception {
        MockWebServer server = MediaServer.start();
        ActivityPicFullScreen.picIndex = 12;
        ActivityPicFullScreen activity = Robolectric.buildActivity(ActivityPicFullScreen.class).setup().get();
        // Only the encoded path is compared, because MediaServer's interceptor replaces the
        // scheme, host and port with the local server's; takeRequest waits up to 10 s for the
        // fetch.
        assertEquals(HttpUrl.get(MediaLinks.videoAndPosterUrls[12][1]).encodedPath(),
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        View poster = activity.findViewById(R.id.imgFullScr);
        assertTrue(poster.getHeight() > 0);
        poster.performClick();
        assertSame(G.zoomInAnim, poster.getAnimation());
        // One second of main-looper time lets the zoom-in end, and zoomOutAnim is then expected in
        // its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(G.zoomOutAnim, poster.getAnimation());
        Transformation left = new Transformation();
        poster.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), left);
        float[] matrix = new float[9];
        left.getMatrix().getValues(matrix);
        assertEquals(1f, matrix[Matrix.MSCALE_X], 0.001f);
        assertEquals(" Only needs internet for the first time",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // getBoolean defaults to true here, so the check passes only if OK actually stored false.
        assertFalse(activity.getSharedPreferences("ACTIVITYFULLPIC", Context.MODE_PRIVATE)
                .getBoolean("SHOWDIALOG", true));
        // Clears the recorded dialogs so that getLatestDialog reflects the second launch alone.
        ShadowDialog.reset();
        Robolectric.buildActivity(ActivityPicFullScreen.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        MediaServer.stop(server);
    }
}
