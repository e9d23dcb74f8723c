/*
 * Shows a splash screen that plays a bundled video, sets the logo and an animated app name, and
 * after 2500 ms opens ActivityMain and finishes itself.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class ActivitySplash extends BaseActivity {
	VideoView splashVideo;
	String videoUri;
	ImageView logoImage2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView because it requests a window feature.
		applyFullScreenWindow();
		setContentView(R.layout.activity_splash);

		splashVideo = (VideoView)findViewById(R.id.videoview);
		logoImage2 = (ImageView)findViewById(R.id.imgLogo);
		videoUri = "android.resource://" + this.getPackageName() + "/2131755097";
		splashVideo.requestFocus();
		splashVideo.setVideoURI(Uri.parse(videoUri));
		logoImage2.setImageResource(R.drawable.logo_mr_rooster);

		// Playback starts only once the video is prepared, because starting earlier has nothing
		// loaded to play.
		splashVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				splashVideo.start();

			}
		});

		// This timer does not depend on the video, so the main screen opens after 2.5 s however
		// long the clip is. finish removes the splash from the back stack.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startActivity(new Intent(G.appContext, ActivityMain.class));
				finish();
			}
		},2500);

		TextView appNameText = (TextView)findViewById(R.id.textAppName);
		appNameText.setText(G.resources.getString(R.string.mr_rooster));
		appNameText.setTypeface(G.englishFont);
		appNameText.startAnimation(G.enterJumpSlowAnim);
	}

}
