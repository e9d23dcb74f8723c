package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityPicFullScreenTest {

    @Test
    public void showsThePosterAndTheFirstVisitDialogUntilConfirmed() throws Exception {
        MockWebServer server = MediaServer.start();
        ActivityPicFullScreen.picIndex = 12;
        ActivityPicFullScreen activity = Robolectric.buildActivity(ActivityPicFullScreen.class).setup().get();
        assertEquals(HttpUrl.get(MediaLinks.videoAndPosterUrls[12][1]).encodedPath(),
                server.takeRequest(10, TimeUnit.SECONDS).getPath());
        activity.findViewById(R.id.imgFullScr).performClick();
        assertSame(G.clickFadeAnim, activity.findViewById(R.id.imgFullScr).getAnimation());
        assertEquals(" Only needs internet for the first time",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(activity.getSharedPreferences("ACTIVITYFULLPIC", Context.MODE_PRIVATE)
                .getBoolean("SHOWDIALOG", true));
        ShadowDialog.reset();
        Robolectric.buildActivity(ActivityPicFullScreen.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        MediaServer.stop(server);
    }
}
