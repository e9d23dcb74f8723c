/*
 * Tests the origami video screen for item 2, with MediaServer answering downloads and external
 * storage under G.realOrigamiDir holding the video. setUp starts a fresh server, grants both
 * storage permissions and sets the static itemNumber; tearDown stops the server so its host
 * property does not carry into the next test. The cases are a download followed by cached playback
 * with pause, seek and delete, and playback of a file already on disk when writing is denied. The
 * last case is a failed download with reading denied that retries once permission is granted.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ActivityRealOrigamiTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = MediaServer.start();
        MediaServer.grantStorage();
        // Item 2 shows up both in the requested name real_origami_2.mp4 and in the local name
        // "Animal 2".
        ActivityRealOrigami.itemNumber = "2";
    }

    @After
    public void tearDown() throws Exception {
        MediaServer.stop(server);
    }

    private static ActivityRealOrigami open() {
        // The asserted request path shows the item number and ".mp4" appended to this link prefix;
        // MediaServer redirects the host.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRealOrigami.class)
                .putExtra("link", "https://media.example/files/real_origami/real_origami_")
                .putExtra("path_video", G.realOrigamiDir);
        return Robolectric.buildActivity(ActivityRealOrigami.class, intent).setup().get();
    }

    @Test
    public void downloadsFirstThenPlaysTheCachedVideoWithPauseSeekAndDelete() throws Exception {
        // One body is queued, and any further request gets MediaServer's 404.
        server.enqueue(new MockResponse().setBody("origami video"));
        ActivityRealOrigami activity = open();
        File file = MediaServer.videoFile(G.realOrigamiDir, "Animal 2");
        View delete = activity.findViewById(R.id.imgDelete);
        // The delete icon turning visible is taken as the end of the download; idleUntil gives up
        // after about 4 s.
        MediaServer.idleUntil(() -> delete.getVisibility() == View.VISIBLE);
        assertEquals("/files/real_origami/real_origami_2.mp4", server.takeRequest().getPath());
        assertTrue(file.exists());
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.VideoView)).getVideoPath());

        activity = open();
        // The request count is still one, so the second screen plays the saved file without
        // downloading again.
        assertEquals(1, server.getRequestCount());
        assertEquals("Animal 2", ((TextView) activity.findViewById(R.id.txt_name_en)).getText().toString());
        VideoView videoView = activity.findViewById(R.id.VideoView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(file.getPath(), shadowVideo.getVideoPath());
        shadowVideo.setDuration(61000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        // 61000 ms is 61 s, shown as minutes and seconds: "01 : 01".
        assertEquals("01 : 01", ((TextView) activity.findViewById(R.id.txt_total_time)).getText().toString());
        videoView.seekTo(60990);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        shadowVideo.getOnCompletionListener().onCompletion(null);
        // After a seek near the end and the completion callback, the position is back at 0.
        assertEquals(0, videoView.getCurrentPosition());
        activity.findViewById(R.id.btn_playPause).performClick();
        assertFalse(videoView.isPlaying());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // A progress of 30000 ms with fromUser true is shown as "00 : 30".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals("00 : 30", ((TextView) activity.findViewById(R.id.txt_current_time)).getText().toString());

        activity.findViewById(R.id.imgDelete).performClick();
        // OK in the confirm dialog deletes the file, and the newest dialog then reports the
        // deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.video_deleted),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());
    }

    @Test
    public void withoutWritePermissionTheVideoOnDiskPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = MediaServer.videoFile(G.realOrigamiDir, "Animal 2");
        file.getParentFile().mkdirs();
        // A one-byte file is written beforehand; the assertions below expect it to play with no
        // request made.
        Files.write(file.toPath(), new byte[]{7});
        ActivityRealOrigami activity = open();
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.VideoView)).getVideoPath());
        assertEquals(0, server.getRequestCount());
    }

    /** All the text's lines fit in its view: the box is not narrowed to a letter a line. */
    static void assertWhole(TextView text) {
        // Compares the laid-out text height with the view's height less its top and bottom
        // padding.
        assertTrue(text.getLayout().getHeight()
                <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
    }

    /**
     * Native graphics mode gives real text measuring, which the layout checks below rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h450dp-land")
    public void failedDownloadStopsTheSpinnerSaysSoAndAsksForStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reading is denied and the only answer is a 404, so the download fails.
        server.enqueue(new MockResponse().setResponseCode(404));
        ActivityRealOrigami second = open();
        MediaServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, second.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.txt_percent_download).getVisibility());
        // The first dialog shown is the permission warning, and the latest is the failure message.
        assertEquals(second.getString(R.string.warning_permission_text),
                ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(R.id.txtExplain)).getText().toString());
        assertEquals(second.getString(R.string.video_not_downloaded),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain)).getText().toString());
        assertFalse(MediaServer.videoFile(G.realOrigamiDir, "Animal 2").exists());
        assertEquals(second.getString(R.string.fail_origami_permission),
                ((TextView) second.findViewById(R.id.txtDl)).getText().toString());

        // A short idle lets the dialogs finish layout before their sizes are compared.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertWhole(ShadowDialog.getLatestDialog().findViewById(R.id.txtExplain));
        Dialog permission = ShadowDialog.getShownDialogs().get(0);
        TextView allow = permission.findViewById(R.id.btnOk);
        assertWhole(permission.findViewById(R.id.txtExplain));
        assertEquals(1, allow.getLineCount());
        // View positions are relative to the parent, so the button's top is shifted by its
        // parent's top before it is compared with the text's bottom.
        assertTrue(allow.getTop() + ((View) allow.getParent()).getTop()
                >= permission.findViewById(R.id.txtExplain).getBottom());

        // The grant starts the download again.
        allow.performClick();
        // Permission is granted in the shadow before the result callback, and a body is queued for
        // the retry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        server.enqueue(new MockResponse().setBody("origami video"));
        // Passes request code 100 and result 0 (PERMISSION_GRANTED), taking the permissions from
        // the activity's last request so they match what it asked for.
        second.onRequestPermissionsResult(100, shadowOf(second).getLastRequestedPermission().requestedPermissions, new int[]{0});
        MediaServer.idleUntil(() -> second.findViewById(R.id.imgDelete).getVisibility() == View.VISIBLE);
        assertEquals(MediaServer.videoFile(G.realOrigamiDir, "Animal 2").getPath(),
                shadowOf((VideoView) second.findViewById(R.id.VideoView)).getVideoPath());
    }
}
