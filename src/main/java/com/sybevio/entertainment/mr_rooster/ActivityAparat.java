/*
 * Plays a locally stored video in full screen and downloads it first when it is not yet on disk.
 * onCreate must run in this order: it binds views, registers the instance, resolves videoName from
 * a string resource keyed by the static videoId, builds videoUrl and then calls initVideo.
 * initVideo either starts playback at once or starts a download, and only a completed download
 * goes on to setupVideoPlayer. Once playback runs, a 10 ms polling loop, the seek bar and onPause
 * all share videoPosition and playing. Delete and permission dialogs let the user remove the file
 * or grant storage access.
 */
package com.sybevio.entertainment.mr_rooster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import okhttp3.OkHttpClient;
import util.RandomUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ActivityAparat extends BaseActivity {
    /**
     * Must be set before the activity is created, because onCreate reads it both for the resource
     * name and for the download URL.
     */
    public static String videoId;
    /**
     * Rebuilt in every onCreate from videoId and passed to downloadVideo by isVideoReady.
     */
    public static String videoUrl = "";

    /**
     * Filled by checkPermissions with the two storage permissions it checks.
     */
    String[] permissions;
    SharedPreferences prefs;
    /**
     * Set by registerInstance in onCreate, and used as the activity that the permission dialog's
     * button hands to requestPermissions.
     */
    ActivityAparat instance;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean playing;
    /**
     * Only compared against in onActivityResult. Nothing shown here starts an activity with this
     * code.
     */
    private int requestCode = 0x81;
    /**
     * A value of 1 makes isVideoReady download again even when the file already exists. It is 0
     * here.
     */
    int forceMode = 0;
    Button playPauseButton;
    TextView timeText;
    TextView totalTimeText;
    TextView currentTimeText;
    TextView percentText;
    SeekBar seekBar;
    /**
     * Points the view at videoDir + videoName + ".mp4", the same path that downloadVideo writes to
     * and deleteVideo removes.
     */
    private void setupVideoPlayer() {
        videoView.setVideoPath((videoDir + videoName + ".mp4"));
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                // Resumes from videoPosition, which the progress loop, the seek bar and onPause keep
                // current.
                videoView.seekTo(videoPosition);
                progressBar.setVisibility(View.GONE);
                // Duration is in milliseconds, so the seek bar's units are milliseconds too. For
                // example, a 90,000 ms clip gives a max of 90000 and a total label of "01 : 30".
                videoDuration = videoView.getDuration();
                totalTimeText.setText("" + formatTime(videoDuration));
                seekBar.setMax(videoDuration);
                playing = true;

                /**
                 * Set progress
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startProgressUpdates();
                    }
                }, 500);
            }
        });


        // When playback ends, the same steps as onPrepared run again, starting the video from
        // its beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoPosition = 0;
                videoView.start();
                videoView.seekTo(videoPosition);
                progressBar.setVisibility(View.GONE);
                videoDuration = videoView.getDuration();
                totalTimeText.setText("" + formatTime(videoDuration));
                seekBar.setMax(videoDuration);
                playing = true;

                /**
                 * Set progress
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startProgressUpdates();
                    }
                }, 500);
            }
        });
    }

    /**
     * Checks read and write storage access and collects every permission that is not granted. If
     * any are missing it returns false, whether or not the dialog is shown. The dialog appears
     * only while the SHOWDIALOG preference is true, and that preference defaults to true when it
     * has never been written.
     */
    private boolean checkPermissions() {
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        final List<String> permissionsList = new ArrayList<>();
        for (String perm : permissions) {

            if (ContextCompat.checkSelfPermission(G.appContext, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(perm);
            }
        }
        if (!permissionsList.isEmpty()) {
            if (shouldShowPermissionDialog()) {
                downloadText.setText(getString(R.string.fail_origami_permission));
                showPermissionDialog(G.resources.getString(R.string.warning_permission_text), permissionsList);
            }
            return false;
        }
        return true;
    }

    /**
     * Shows the percent text and progress bar, then starts an AndroidNetworking download into
     * dirPath/fileName. The progress listener and the two completion handlers communicate only
     * through downloadFinished, which is reset to false here so a stale true from an earlier
     * download cannot carry over.
     */
    private void downloadVideo(String url, String dirPath, String fileName) {
        downloadFinished = false;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(1, TimeUnit.MINUTES);
        clientBuilder.readTimeout(2, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(1, TimeUnit.MINUTES);
        clientBuilder.build();
        // Initialize ANRequest
        percentText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        com.androidnetworking.common.ANRequest.DownloadBuilder anDownloadRequest = com.androidnetworking.AndroidNetworking.download(url, dirPath, fileName);
        anDownloadRequest.setTag("downloadTest");
        anDownloadRequest.setPriority(com.androidnetworking.common.Priority.MEDIUM);
        final com.androidnetworking.common.ANRequest downloadRequest = anDownloadRequest
                .build();
        downloadRequest.setDownloadProgressListener(new com.androidnetworking.interfaces.DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                // The multiplication happens in long before the cast. For example, 512 of 1024
                // bytes gives 51200 / 1024 = 50.
                int percent = (int) (bytesDownloaded * 100 / totalBytes);

                percentText.setText("% " + percent);
                // downloadFinished is true only once progress reaches 100, and both handlers below
                // read it: a finished download is played, and anything short of 100 is deleted.
                if (percent == 100) {
                    downloadFinished = true;
                } else {
                    downloadFinished = false;
                }
            }
        });
        downloadRequest.startDownload(new com.androidnetworking.interfaces.DownloadListener() {
            @Override
            public void onError(com.androidnetworking.error.ANError anErrorResult) {
                // Re-checks storage permissions, because a failed write may come from missing
                // access. This can show the permission dialog.
                checkPermissions();
                deleteImage.setVisibility(View.GONE);
                percentText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (!downloadFinished)
                    deleteVideo();

            }

            @Override
            public void onDownloadComplete() {
                // Shows the delete icon right away, even if the file is then removed below.
                deleteImage.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                downloadText.setText(getString(R.string.in_error_case));
                if (downloadFinished) {
                    Toast.makeText(getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                    setupVideoPlayer();
                } else {
                    deleteVideo();
                }
            }
        });
    }

    /**
     * Returns true only when the file exists and forceMode is not 1. In every other case it starts
     * a download and returns false, so the caller must not set up the player yet. videoName here
     * already includes the ".mp4" extension.
     */
    private boolean isVideoReady(String videoName) {
        File video = new File(videoDir + videoName);
        if (video.exists() && forceMode != 1)
            return true;

        downloadVideo(videoUrl, videoDir, videoName);
        return false;
    }

    String videoName;
    String videoDir;
    TextView downloadText;
    ImageView deleteImage;
    ImageView headerImage;
    ImageView shopImage;
    TextView headerText;
    TextView shopText;
    LinearLayout shopLayout;
    LinearLayout adLayout;

    /**
     * Reads the preference on each call. Nothing shown writes the key, so the default of true
     * applies unless it is set elsewhere.
     */
    private boolean shouldShowPermissionDialog() {
        prefs = getSharedPreferences("ACTIVITYAPARATSDCARD", Context.MODE_PRIVATE);
        return prefs.getBoolean("SHOWDIALOG", true);
    }

    /**
     * Reschedules itself every 10 ms while playing is true. Each pass copies the current position
     * into videoPosition, the label and the seek bar, then refreshes playing from isPlaying.
     * Pausing or reaching the end therefore ends the loop, and play or onPrepared must call this
     * again to restart it.
     */
    private void startProgressUpdates() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    videoPosition = videoView.getCurrentPosition();

                    currentTimeText.setText("" + formatTime(videoPosition));
                    seekBar.setProgress(videoPosition);
                    playing = videoView.isPlaying();
                    startProgressUpdates();
                }
            }
        }, 10);
    }

    /**
     * Dispatches on the clicked view's id to back, play/pause or the rewarded ad.
     */
    public void btnclick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;

            case R.id.btn_playPause:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playing = false;
                } else {
                    videoView.start();
                    playing = true;
                    // The loop stopped when playback paused, so it has to be restarted here.
                    startProgressUpdates();
                }
                break;
            case R.id.img_ad_video:
                showRewardedAd();
                break;
        }

    }

    /**
     * Builds videoDir under the external storage root from G.videoDir. The directory is only
     * created when write permission is already granted. Otherwise checkOrRequestPermission asks
     * for it and this call goes on without creating the directory.
     */
    public void initVideo() {
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        videoDir = folderPath + "/" + G.videoDir + "/";
        if (checkOrRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File dir = new File(videoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        File videoFile = new File(videoDir + videoName + ".mp4");
        // An existing file shows the delete icon before isVideoReady decides whether to play or
        // download.
        if (videoFile.exists()) {
            deleteImage.setVisibility(View.VISIBLE);
            downloadText.setText(getString(R.string.in_error_case));
        } else {
            deleteImage.setVisibility(View.GONE);
        }
        if (isVideoReady(videoName + ".mp4")) {
            setupVideoPlayer();
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                showDeleteDialog();
            }
        });
    }

    /**
     * Shows a cancelable, untitled dialog with a transparent background that displays only the
     * given text.
     */
    public void showMessageDialog(String text) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //contents dialog
        TextView messageText = dialog.findViewById(R.id.txtExplain);
        ImageView headerImage = dialog.findViewById(R.id.imgHeaderDialog);
        headerImage.setImageResource(R.drawable.icon_dialog_header);
        messageText.setTypeface(G.boldFont);
        messageText.setText(text);

    }

    /**
     * Shows the rationale text with an allow button. The button requests the listed permissions
     * with request code 100, using the instance field, so registerInstance must have run first.
     */
    public void showPermissionDialog(String text, final List<String> perms) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message_confirm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //contents dialog
        TextView messageText = dialog.findViewById(R.id.txtExplain);
        TextView confirmButton = dialog.findViewById(R.id.btnOk);
        ImageView headerImage = dialog.findViewById(R.id.imgHeaderDialog);
        headerImage.setImageResource(R.drawable.icon_dialog_header);

        messageText.setTypeface(G.boldFont);
        confirmButton.setTypeface(G.boldFont);
        confirmButton.setText(getString(R.string.allow));
        messageText.setText(text);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(instance, perms.toArray(new String[perms.size()]), 100);
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation and calls deleteVideo only on confirm. Cancel, back and touching
     * outside all just dismiss the dialog.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm_cancel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //contents dialog
        TextView messageText = dialog.findViewById(R.id.txtExplain);
        Button confirmButton = dialog.findViewById(R.id.btnOk);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        ImageView headerImage = dialog.findViewById(R.id.imgHeaderDialog);
        headerImage.setImageResource(R.drawable.icon_dialog_header);

        messageText.setTypeface(G.boldFont);
        confirmButton.setTypeface(G.boldFont);
        cancelButton.setTypeface(G.boldFont);

        messageText.setText(getString(R.string.if_u_delete));
        confirmButton.setText(getString(R.string.delete));
        cancelButton.setText(getString(R.string.cancel_));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteVideo();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must run before applyFonts and initVideo, because both use the views assigned here.
     */
    public void bindViews() {
        adLayout = findViewById(R.id.lnrAdmob);

        downloadText = findViewById(R.id.txtDl);

        headerImage = findViewById(R.id.imgHeader);
        shopImage = findViewById(R.id.imgShop);
        headerText = findViewById(R.id.txtHeader);
        shopText = findViewById(R.id.txtShop);

        deleteImage = findViewById(R.id.imgDelete);

        videoView = findViewById(R.id.VideoView);
        playPauseButton = findViewById(R.id.btn_playPause);
        totalTimeText = findViewById(R.id.txt_total_time);
        currentTimeText = findViewById(R.id.txt_current_time);
        seekBar = findViewById(R.id.seekBar);
        progressBar = findViewById(R.id.progressBar);
        timeText = findViewById(R.id.txtTime);
        percentText = findViewById(R.id.txt_percent_download);
    }

    /**
     * Truncates to whole seconds and pads minutes and seconds to two digits. For example, 125,400
     * ms gives 125 s, which becomes "02 : 05". At 100 minutes or more the minutes field simply
     * grows wider.
     */
    public String formatTime(long millis) {
        long timeInSeconds = millis / 1000;
        long minutes = timeInSeconds / 60;
        long seconds = timeInSeconds % 60;

        return String.format(Locale.ENGLISH, "%02d", minutes) + " : " + String.format(Locale.ENGLISH, "%02d", seconds);
    }

    public void registerInstance() {
        instance = this;
    }

    /**
     * Receives the first result of a code-52 request. The body is empty, so a grant does not retry
     * the directory creation.
     */
    public void onPermissionResult(boolean isGranted, String perm) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The returned value is not used.
            data.getData();
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_aparat);

        bindViews();
        registerInstance();
        applyFonts();
        // These three fields are looked up again here, and this is the only place shopLayout gets
        // a value.
        shopLayout = findViewById(R.id.lnrShop);
        shopText = findViewById(R.id.txtShop);
        shopImage = findViewById(R.id.imgShop);

        // Both shop views only play the click animation. The switch adds a second start of the
        // same animation for them.
        View.OnClickListener imgClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                switch (v.getId()) {
                    case R.id.txtShop:
                    case R.id.imgShop:
                        v.startAnimation(G.clickFastAnim);
                        break;
                }
            }
        };
        shopImage.setOnClickListener(imgClick);
        shopText.setOnClickListener(imgClick);

        String text = ""+(RandomUtil.nextInt(1, 2));
        // Looks up a string resource named "t_english" followed by videoId in this package. The
        // result becomes the file's base name on disk.
        videoName = G.resources.getString(G.resources.getIdentifier("t_english" + videoId, "string", G.packageName));

        videoUrl = "https://media.example/files/video_animal/animal_"+videoId+".mp4";
        initVideo();

        // Runs after initVideo, which may already have set the path and listeners on videoView.
        setupMediaController(videoView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user move the video. Programmatic setProgress calls from the
                // polling loop are ignored here, which avoids a seek feedback loop.
                if (fromUser) {
                    videoView.seekTo(progress);
                    // When paused the polling loop is not running, so the position and label are
                    // updated here instead.
                    if (!videoView.isPlaying()) {
                        videoPosition = videoView.getCurrentPosition();
                        currentTimeText.setText("" + formatTime(videoPosition));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position before pausing so that a later onPrepared can resume from it.
        videoPosition = videoView.getCurrentPosition();
        videoView.pause();
        playing = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results are empty when the permission request is interrupted
        if (requestCode == 52 && grantResults.length > 0) {
            // Only the first permission of the request is reported.
            this.onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    @Override
    protected void onResume() {
        // Requests the rewarded ad before the superclass's onResume runs.
        loadRewardedAd(this);
        super.onResume();
    }

    /**
     * Both branches hide the delete icon and tell the user the outcome. Any exception is only
     * printed, so a failure leaves the icon and the message as they were.
     */
    public void deleteVideo() {
        try {
            File videoFile = new File(videoDir + videoName + ".mp4");
            if (videoFile.exists()) {
                videoFile.delete();
                showMessageDialog(getString(R.string.video_deleted));
                deleteImage.setVisibility(View.GONE);
            } else {
                showMessageDialog(getString(R.string.video_not_downloaded));
                deleteImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the state at the time of the call. When the permission is missing it starts a
     * request with code 52 and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkOrRequestPermission(String permission) {
        boolean isGranted;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            isGranted = true;
        else
            isGranted = false;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 52);
        }
        return isGranted;
    }


    /**
     * Needs bindViews first, because all four views are assigned there.
     */
    public void applyFonts() {
        timeText.setTypeface(G.boldFont);

        headerText.setTypeface(G.titleFont);
        shopText.setTypeface(G.titleFont);
        downloadText.setTypeface(G.boldFont);
    }
}
