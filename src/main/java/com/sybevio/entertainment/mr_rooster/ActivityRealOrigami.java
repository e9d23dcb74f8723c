/*
 * Plays one origami video for the item picked by the static itemNumber. If the file is not yet on
 * external storage, it is downloaded first. onCreate builds the file name, download URL and folder
 * from resources and intent extras. setupVideoFile then either starts the player or hands off to
 * downloadVideo, whose completion callback starts the player too. Playback state is shared through
 * videoPosition, videoDuration and isPlaying: onPrepared and onCompletion start the updateProgress
 * polling loop, onPause and the play/pause button stop or restart it, and the seek bar writes back
 * into the player. A storage permission granted under request code 52 or 100 runs setupVideoFile
 * again.
 */
package com.sybevio.entertainment.mr_rooster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityRealOrigami extends BaseActivity {

	/**
	 * Only compared in onActivityResult; the permission requests use codes 52 and 100 instead.
	 */
	private int requestCode=129;
	/**
	 * Must hold a numeric string before onCreate runs, because onCreate parses it to choose the
	 * name resource, the URL suffix and the phrase row.
	 */
	public static String itemNumber;
	/**
	 * Kept so the permission dialog's click handler can pass this activity to requestPermissions.
	 */
	ActivityRealOrigami activityInstance;
	ImageView headerImage,shopImage,deleteImage;
	TextView headerText,shopText,statusText,downloadPercentText,messageText,totalTimeText,currentTimeText,englishNameText;
	LinearLayout directMessageLayout;
	TextView directMessageText;
	ImageView directMessageImage;
	/**
	 * Built in onCreate as the intent's "link" extra followed by itemNumber and ".mp4", then read
	 * by ensureVideoFile.
	 */
	public static String linkUrl="";
	/**
	 * videoFolder ends with a slash, so file paths are formed by plain concatenation with
	 * videoName plus ".mp4".
	 */
	String videoFolder,folderName,videoName;
	VideoView videoView2;
	Button playPauseButton;
	SeekBar seekBar;
	TextView timeText;
	/**
	 * Keeps the updateProgress loop alive; once it is false the loop ends at its next tick.
	 */
	private boolean isPlaying;
	SharedPreferences sharedPreferences;
	String[] permissions;
	/**
	 * While this is 1, ensureVideoFile downloads even when the file already exists; nothing here
	 * changes it from 0.
	 */
	int downloadMode=0;

	/**
	 * Only points the view at the local file; nothing plays until onPrepared fires, which starts
	 * playback and the polling loop.
	 */
	private void initVideoPlayer(){

			videoView2.setVideoPath(videoFolder + videoName + ".mp4");
			videoView2.requestFocus();

			videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {

					videoView2.start();
					// Resumes at videoPosition, the position stored by onPause or by the polling loop.
					videoView2.seekTo(videoPosition);
					progressBar.setVisibility(View.GONE);
					// The duration is in milliseconds, so the seek bar max uses
					// the same unit as getCurrentPosition.
					videoDuration = videoView2.getDuration();
					totalTimeText.setText("" + formatTime(videoDuration));
					seekBar.setMax(videoDuration);
					isPlaying = true;

					// Waits half a second before the first poll; isPlaying is already true, so the
					// loop keeps running until the player reports that it has stopped.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							updateProgress();
						}
					}, 500);
				}
			});

			videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {

					// Runs the same steps as onPrepared from the start, so the video plays again.
					videoPosition = 0;
					videoView2.start();
					videoView2.seekTo(videoPosition);
					progressBar.setVisibility(View.GONE);
					videoDuration = videoView2.getDuration();
					totalTimeText.setText("" + formatTime(videoDuration));
					seekBar.setMax(videoDuration);
					isPlaying = true;

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							updateProgress();
						}
					}, 500);
				}
			});

	}

    /**
     * Returns true only when both read and write storage permissions are held. Missing ones are
     * collected so that the dialog asks just for those. The dialog appears only while the
     * SHOWDIALOG preference is true, but false is returned in both cases.
     */
    private boolean hasStoragePermissions() {

		boolean result;
		permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

		List<String> permissionsNeeded = new ArrayList<String>();

		for (final String p : permissions) {

			result = ContextCompat.checkSelfPermission(G.appContext, p) == PackageManager.PERMISSION_GRANTED;

			if (!result) {
				permissionsNeeded.add(p);
			}

		}
		if (!permissionsNeeded.isEmpty()) {

			if (shouldShowPermissionDialog()){
				statusText.setText(getString(R.string.fail_origami_permission));
				showPermissionDialog(G.resources.getString(R.string.warning_permission_text), permissionsNeeded);
			}

			return false;
		} else {
			return true;
		}

	}

	// Returns true if the video is already on disk; otherwise starts its download.
	private boolean ensureVideoFile(String  fileName) {

		File videoFile = new File(videoFolder + fileName);

		// Either a missing file or downloadMode 1 triggers a download; the false result tells
		// setupVideoFile not to start the player, since the download's completion callback does
		// that instead.
		if (!videoFile.exists() || downloadMode == 1) {

			downloadVideo(linkUrl, videoFolder, fileName);

			return false;
		} else {
			return true;
		}

	}

	/**
	 * Shows progress while AndroidNetworking writes linkUrl into videoFolder under videoName. On
	 * success the player is set up; on failure the progress views and delete icon are hidden and a
	 * message dialog is shown.
	 */
	private void downloadVideo(String linkUrl, String videoFolder, String videoName) {

		progressBar.setVisibility(View.VISIBLE);
		downloadPercentText.setVisibility(View.VISIBLE);

		ANRequest.DownloadBuilder downloadBuilder = AndroidNetworking.download(linkUrl, videoFolder, videoName);
		downloadBuilder.setTag("downloadTest");
		downloadBuilder.setPriority(Priority.MEDIUM);

		final ANRequest downloadRequest = downloadBuilder.build();

		downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {

                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25, whereas dividing first would give 0.
                int percent = (int) (100L * bytesDownloaded / totalBytes);

                downloadPercentText.setText("% " + percent);

            }
        });

		downloadRequest.startDownload(new DownloadListener(){
			@Override
			public void onError(ANError anError) {
				// Called for its side effect: when storage permissions are missing it may show the
				// permission dialog. Its return value is not used here.
				hasStoragePermissions();
				deleteImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				downloadPercentText.setVisibility(View.GONE);
				showMessageDialog(getString(R.string.video_not_downloaded));
			}

			@Override
			public void onDownloadComplete() {
				deleteImage.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.in_error_case));
				// The file now exists on disk, so the player can be pointed at it.
				initVideoPlayer();
				progressBar.setVisibility(View.GONE);
				downloadPercentText.setVisibility(View.GONE);
			}
		});


    }

	/**
	 * Reads a private preferences file; if SHOWDIALOG was never written, the default true makes
	 * the dialog appear.
	 */
	private boolean shouldShowPermissionDialog() {

		sharedPreferences = getSharedPreferences("ACTIVITYREALORIGAMISDCARD", Context.MODE_PRIVATE);

		return sharedPreferences.getBoolean("SHOWDIALOG", true);

	}

	// Polls the playback position while the video is playing.
	private void updateProgress() {

		// Each call posts one tick 10 ms ahead. A tick copies the position to the time text and
		// seek bar, refreshes isPlaying from the player and schedules the next tick, so the loop
		// ends by itself after a pause or completion.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				if (isPlaying) {

					videoPosition = videoView2.getCurrentPosition();
					currentTimeText.setText("" + formatTime(videoPosition));
					// A setProgress call from code reaches the seek bar listener with fromUser
					// false, so it does not seek the player back.
					seekBar.setProgress(videoPosition);
					isPlaying = videoView2.isPlaying();
					updateProgress();
				}
			}
		}, 10);

	}

    /**
     * Dispatches on the clicked view's id; a view whose id has no case does nothing.
     */
    public void btnclick(View view) {

		switch (view.getId()) {

			case R.id.btn_back:

				onBackPressed();

				break;

			case R.id.btn_playPause:

				if (videoView2.isPlaying()) {

					videoView2.pause();
					isPlaying = false;
				} else {

					videoView2.start();
					isPlaying = true;
					// The loop stopped when isPlaying went false, so it has to be restarted after
					// resuming.
					updateProgress();
				}

				break;

			case R.id.img_ad_video:
				showRewardedAd();
				break;

		}

	}

    /**
     * Builds videoFolder under external storage from folderName and shows the delete icon only
     * when the video file is already there. It then plays the video or starts its download, and
     * installs the delete confirmation. Runs from onCreate and again after each permission grant.
     */
    public void setupVideoFile() {

		// The folder is made only when write permission is already held; checkPermission also
		// asks for it under request code 52, whose grant runs this method again.
		videoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";
		if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			File f = new File(videoFolder);

			if(!f.exists()){
			    f.mkdirs();
			}

		}

		if (new File(videoFolder + videoName + ".mp4").exists()){

			deleteImage.setVisibility(View.VISIBLE);
			statusText.setText(getString(R.string.in_error_case));

		} else {
			deleteImage.setVisibility(View.GONE);
		}

		if (ensureVideoFile(videoName + ".mp4")) {
			initVideoPlayer();
		}

		// Confirming removes the file if present and hides the icon in both branches; cancelling
		// or touching outside only dismisses the dialog.
		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(ActivityRealOrigami.this);
				dialog.setCancelable(true);
				dialog.getWindow();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_message_confirm_cancel);
				dialog.setCanceledOnTouchOutside(true);

				dialog.show();
				TextView textExplain = dialog.findViewById(R.id.txtExplain);
				Button buttonOk = dialog.findViewById(R.id.btnOk);
				Button buttoncancel = dialog.findViewById(R.id.btnCancel);

				ImageView imageHeaderDialog = dialog.findViewById(R.id.imgHeaderDialog);
				imageHeaderDialog.setImageResource(R.drawable.icon_dialog_header);

				textExplain.setText(getString(R.string.if_u_delete));
				buttonOk.setText(getString(R.string.delete));
				buttoncancel.setText(getString(R.string.cancel_));

				buttonOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {

							File videoDelete = new File(videoFolder + videoName + ".mp4");

							if (videoDelete.exists()) {
								videoDelete.delete();
								showMessageDialog(getString(R.string.video_deleted));
								deleteImage.setVisibility(View.GONE);
							} else {
								showMessageDialog(getString(R.string.video_not_downloaded));
								deleteImage.setVisibility(View.GONE);
							}

						} catch (Exception e) {

							e.printStackTrace();
						}

						dialog.dismiss();
					}
				});

				buttoncancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

				// Text sizes are set in pixels as one twenty-second of G.screenHeight, once the
				// dialog's views have been found.
				textExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, G.screenHeight / 22);
				buttonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, G.screenHeight / 22);
				buttoncancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, G.screenHeight / 22);
			}
		});
	}

    /**
     * Shows a title-less dialog with a transparent window background and the given text; it closes
     * on back or on a touch outside.
     */
    public void showMessageDialog(String messageText) {

		final Dialog dialog = new Dialog(ActivityRealOrigami.this);

		dialog.setCancelable(true);
		dialog.getWindow();
		// requestWindowFeature has to come before setContentView, because the framework rejects
		// feature requests once content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_message);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		TextView textExplain = dialog.findViewById(R.id.txtExplain);
		ImageView imageHeaderDialog = dialog.findViewById(R.id.imgHeaderDialog);
		imageHeaderDialog.setImageResource(R.drawable.icon_dialog_header);

		textExplain.setTypeface(G.boldFont);
		textExplain.setText(messageText);
	}

    /**
     * Built like showMessageDialog, but its button asks for the listed permissions under request
     * code 100 and then closes the dialog.
     */
    public void showPermissionDialog(String messageText, List<String> permissions) {

		final Dialog dialog = new Dialog(ActivityRealOrigami.this);

		dialog.setCancelable(true);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_message_confirm);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		TextView textExplain = dialog.findViewById(R.id.txtExplain);
		TextView okText = dialog.findViewById(R.id.btnOk);

		ImageView imageHeaderDialog = dialog.findViewById(R.id.imgHeaderDialog);
		imageHeaderDialog.setImageResource(R.drawable.icon_dialog_header);

		textExplain.setTypeface(G.boldFont);
		okText.setTypeface(G.boldFont);
		okText.setText(getString(R.string.allow));
		textExplain.setText(messageText);

		okText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			    // activityInstance is set in onCreate through registerInstance; the results for
			    // code 100 go to onPermissionResult like those for code 52.
			    ActivityCompat.requestPermissions(activityInstance, permissions.toArray(new String[permissions.size()]), 100);
				dialog.dismiss();
			}
		});

	}

    /**
     * Must run right after setContentView, because the rest of onCreate and the later handlers
     * read these fields.
     */
    public void bindViews() {

		shopImage = findViewById(R.id.imgShop);
		headerImage = findViewById(R.id.imgHeader);
		headerText = findViewById(R.id.txtHeader);
		shopText = findViewById(R.id.txtShop);
		deleteImage = findViewById(R.id.imgDelete);
		statusText = findViewById(R.id.txtDl);
		messageText = findViewById(R.id.txtMessage);
		directMessageLayout = findViewById(R.id.lnrDirectMessage);
		directMessageText = findViewById(R.id.txtDirectMessage);
		directMessageImage = findViewById(R.id.imgDirectMessage);
		videoView2 = findViewById(R.id.VideoView);
		playPauseButton = findViewById(R.id.btn_playPause);
		totalTimeText = findViewById(R.id.txt_total_time);
		currentTimeText = findViewById(R.id.txt_current_time);
		seekBar = findViewById(R.id.seekBar);
		progressBar = findViewById(R.id.progressBar);
		timeText = findViewById(R.id.txtTime);
		downloadPercentText = findViewById(R.id.txt_percent_download);
		englishNameText = findViewById(R.id.txt_name_en);

	}

    /**
     * Gives whole minutes and remaining seconds, each padded to two digits: 125000 ms is 125 s, so
     * "02 : 05". Minutes are not capped at 59, so 3725000 ms gives "62 : 05".
     */
    public String formatTime(long milliSeconds){

		long seconds = milliSeconds / 1000;
		long minutes =  seconds / 60;
		seconds %= 60;
		return String.format(Locale.ENGLISH, "%02d", minutes) + " : " +
				String.format(Locale.ENGLISH, "%02d", seconds);
	}

    public void registerInstance() {
		activityInstance = this;
	}

    public void onPermissionResult(boolean isPermitted, String permission) {
		// A grant starts the download or the video that the missing permission stopped.
		if (isPermitted) setupVideoFile();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			data.getData();
		}

	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	@SuppressLint("SourceLockedOrientationActivity")
    @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		applyFullScreenWindow();
		setContentView(R.layout.activity_real_origami);
		bindViews();
		registerInstance();
		applyTypefaces();
		loadPhrases();

		if (G.marketType == 4) {
			directMessageLayout.setVisibility(View.GONE);
		}

		// The three direct-message views fall through to one branch; the shop views have no case,
		// so a tap on them only plays the animation.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				view.startAnimation(G.clickFastAnim);

				switch (view.getId()) {

					case R.id.imgDirectMessage:

					case R.id.lnrDirectMessage:

					case R.id.txtDirectMessage:

						view.startAnimation(G.clickFastAnim);
						G.instance.openLockScreen(ActivityRealOrigami.this, "contact");

						break;

				}

			}
		};

		shopImage.setOnClickListener(onClickListener);
		shopText.setOnClickListener(onClickListener);
		directMessageLayout.setOnClickListener(onClickListener);
		directMessageText.setOnClickListener(onClickListener);
		directMessageImage.setOnClickListener(onClickListener);

		// Looks up the string resource named "t_english" plus itemNumber, so item "7" reads
		// t_english7; a missing name makes getIdentifier return 0, and getString then throws.
		videoName = G.resources.getString(G.resources.getIdentifier("t_english" + itemNumber, "string", G.packageName));
		linkUrl = getIntent().getStringExtra("link");
		folderName = getIntent().getStringExtra("path_video");
		// For example, a link extra "L" with itemNumber "7" gives "L7.mp4".
		linkUrl += itemNumber + ".mp4";

		// itemNumber counts from 1 while phraseTable rows start at 0, so item "1" reads row 0.
		phraseIndex = Integer.parseInt(itemNumber) - 1;
		englishNameText.setText(phraseTable[phraseIndex][0]);

		if (folderName.contains("introduce_real_origami")) {
			englishNameText.setVisibility(View.INVISIBLE);
		}

		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView2);
		videoView2.setMediaController(mediaController);
		// setupVideoFile runs after the media controller is attached, so a player started from it
		// already has its controls.
		setupVideoFile();
		applyFullScreenVideo(videoView2);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Only user drags seek the player. While paused the polling loop is stopped, so
				// the position and time text are updated here directly.
				if (fromUser) {

					videoView2.seekTo(progress);
					if (!videoView2.isPlaying()) {
						videoPosition = videoView2.getCurrentPosition();
						currentTimeText.setText("" + formatTime(videoPosition));
					}

				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();

		// The position is saved before pausing so that onPrepared can seek back to it; clearing
		// isPlaying ends the polling loop.
		videoPosition = videoView2.getCurrentPosition();
		videoView2.pause();
		isPlaying = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first permission and its result are examined, so for a request under 100 that
		// lists both storage permissions, the first entry decides.
		if(requestCode == 52 || requestCode == 100) {
			this.onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
		}

	}

	@Override
	protected void onResume() {

		// Runs on every resume, including the first one after onCreate.
		loadRewardedAd(this);

		super.onResume();
	}

	/**
	 * Returns the current state only. When it is false, the system request is shown asynchronously
	 * and the answer arrives later through onRequestPermissionsResult under code 52.
	 */
	public boolean checkPermission(String permission){

		boolean isPermissionOn = (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);

		if (!isPermissionOn) {
			ActivityCompat.requestPermissions(this, new String[]{permission}, 52);
		}

		return isPermissionOn;
	}

	public void applyTypefaces() {

		headerText.setTypeface(G.boldFont);
		shopText.setTypeface(G.boldFont);
		directMessageText.setTypeface(G.boldFont);
		messageText.setTypeface(G.boldFont);
		statusText.setTypeface(G.boldFont);
	}

}
