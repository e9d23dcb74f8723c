/*
 * Robolectric tests of ActivityAparat, which fetches a video from a MockWebServer into a file,
 * plays it in a VideoView with time labels and a seek bar, and can delete it. Each test gets a
 * fresh server from setUp and the static videoId "3", so the request path and the file name both
 * refer to video 3. Responses must be enqueued before the activity is built, because building it
 * with setup() already starts the download or the local playback. The tests then run the main
 * looper until a toast or dialog shows the outcome.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ActivityAparatTest {
    /**
     * One server per test, started in setUp and stopped in tearDown; tests enqueue its responses
     * before building the activity.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = MediaServer.start();
        // videoId is static, so it is set again before every test; "3" gives the request path
        // animal_3.mp4 and the file name "Animal 3" checked below.
        ActivityAparat.videoId = "3";
    }

    @After
    public void tearDown() throws Exception {
        MediaServer.stop(server);
    }

    /**
     * Reads txtExplain, the message line the activity's dialogs share, so one helper checks the
     * confirm, done, error and permission dialogs.
     */
    static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txtExplain)).getText().toString();
    }

    @Test
    public void downloadsOncePlaysWithTimesAndDeletes() throws Exception {
        MediaServer.grantStorage();
        // A 3000-byte body whose first byte is 7, so comparing the file with it catches a
        // truncated or all-zero copy.
        byte[] video = new byte[3000];
        video[0] = 7;
        server.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        ActivityAparat activity = Robolectric.buildActivity(ActivityAparat.class).setup().get();
        File file = MediaServer.videoFile("Documents/mr_rooster/video", "Animal 3");
        // The toast marks the end of the download, so the looper runs until it appears before
        // anything is checked.
        MediaServer.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("/files/video_animal/animal_3.mp4", server.takeRequest().getPath());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals("% 100", ((TextView) activity.findViewById(R.id.txt_percent_download)).getText().toString());
        VideoView videoView = activity.findViewById(R.id.VideoView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(file.getPath(), shadowVideo.getVideoPath());
        // 125000 ms is 2 minutes 5 seconds, which the prepared listener writes as "02 : 05";
        // firing the listener by hand also starts playback.
        shadowVideo.setDuration(125000);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals("02 : 05", ((TextView) activity.findViewById(R.id.txt_total_time)).getText().toString());
        // Seeking 10 ms before the end and letting 600 ms of looper time pass lets the activity's
        // progress updates run before completion is fired.
        videoView.seekTo(124990);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        shadowVideo.getOnCompletionListener().onCompletion(null);
        // On completion the video goes back to position 0, while the seek bar keeps the full
        // 125000 ms duration as its maximum.
        assertEquals(0, videoView.getCurrentPosition());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        assertEquals(125000, seekBar.getMax());

        // The first click pauses the playing video; the user-made progress change to 65000 ms then
        // seeks there, and 65000 ms is 1 minute 5 seconds, so the current-time label reads "01 :
        // 05".
        activity.findViewById(R.id.btn_playPause).performClick();
        assertFalse(videoView.isPlaying());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 65000, true);
        assertEquals(65000, videoView.getCurrentPosition());
        assertEquals("01 : 05", ((TextView) activity.findViewById(R.id.txt_current_time)).getText().toString());
        activity.findViewById(R.id.btn_playPause).performClick();
        assertTrue(videoView.isPlaying());

        View delete = activity.findViewById(R.id.imgDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delete first asks in a dialog; only its OK button removes the file and opens a second
        // dialog, after which the delete button is hidden.
        delete.performClick();
        assertEquals(activity.getString(R.string.if_u_delete), text(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.video_deleted), text(ShadowDialog.getLatestDialog()));
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void withoutWritePermissionTheVideoOnDiskPlays() throws Exception {
        // Only read permission is granted and the file already exists, so the activity plays it
        // from disk and makes no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = MediaServer.videoFile("Documents/mr_rooster/video", "Animal 3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{7});
        ActivityAparat activity = Robolectric.buildActivity(ActivityAparat.class).setup().get();
        assertEquals(file.getPath(), shadowOf((VideoView) activity.findViewById(R.id.VideoView)).getVideoPath());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failedDownloadLeavesNoFileAndTakesTheErrorPath() throws Exception {
        MediaServer.grantStorage();
        // A 200000-byte body cut off mid-stream makes the download fail partway, after some bytes
        // may already have arrived.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[200000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        ActivityAparat activity = Robolectric.buildActivity(ActivityAparat.class).setup().get();
        MediaServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // No partial file may remain, and the progress bar is hidden on the error path.
        assertFalse(MediaServer.videoFile("Documents/mr_rooster/video", "Animal 3").exists());
        assertEquals(activity.getString(R.string.video_not_downloaded), text(ShadowDialog.getLatestDialog()));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Without storage permission the download fails and the permission dialog asks for it.
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.enqueue(new MockResponse().setResponseCode(404));
        // Clearing the dialog list lets the wait count exactly the two dialogs this second
        // activity shows; the first of them is the permission warning.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(ActivityAparat.class).setup().get();
        MediaServer.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        Dialog permission = ShadowDialog.getShownDialogs().get(0);
        assertEquals(activity.getString(R.string.warning_permission_text), text(permission));
        assertEquals(activity.getString(R.string.fail_origami_permission),
                ((TextView) activity.findViewById(R.id.txtDl)).getText().toString());
        // OK on the warning asks the system for write permission only.
        permission.findViewById(R.id.btnOk).performClick();
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
