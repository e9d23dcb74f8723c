/*
 * Shows one entry picked by the intent's "position" extra: its two names and picture, plus an
 * overlay with a larger image or info text when asked. On creation it plays the English name clip,
 * and a completion listener on the shared player then plays the entry's own sound. Clicks go
 * through btnclick, which branches on the view id. Most branches stop any sound first, then play a
 * clip, open the overlay, or start another screen, passing the one-based pictureNumber by extra or
 * static field. The dialogShown flag ties the overlay to Back, so Back closes an open overlay
 * before it leaves the screen.
 */
package com.sybevio.entertainment.mr_rooster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevio.entertainment.mr_rooster.album_slider.ImageSlider;
import com.sybevio.entertainment.mr_rooster.image_coloring.ColoringActivity;
import com.sybevio.entertainment.mr_rooster.image_painting.ActivityPainting;

import java.io.File;
import java.util.ArrayList;

/**
 * Detail screen for one entry. The "position" extra picks row phraseIndex of phraseTable: columns 0 and 1
 * are the English and Persian names, 2 and 3 are drawable names, and 4 is the info text.
 */
public class ActivityOriginalPic extends BaseActivity
{
	/**
	 * Static reference to the last created instance, assigned near the end of onCreate.
	 */
	public static ActivityOriginalPic instance;
	ImageView animalsImage;
	RoundRectCornerImageView realImage;
	
	TextView nameEn;
	TextView nameFa;
	TextView infoText;
	
	 RelativeLayout dialogLayout;
	/**
	 * True from the moment btnclick opens the overlay until the overlay's own click closes it;
	 * onBackPressed reads it to pick between closing and leaving.
	 */
	private boolean dialogShown=false;

	 String englishName;
	 ArrayList<Integer> musicAvailability=new ArrayList<>();//Index = music number, 1 = music exists, 0 = no music
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		applyFullScreenWindow();

		setContentView(R.layout.activity_show_animals);

		animalsImage = findViewById(R.id.img_animals);

		nameEn = findViewById(R.id.txt_name_en);
		nameFa = findViewById(R.id.txt_name_fa);
		dialogLayout=findViewById(R.id.rlt_dialog);
		realImage=findViewById(R.id.img_animals_real);
		infoText=findViewById(R.id.txt_animals_info);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Called before phraseIndex and the phraseTable reads below.
		loadPhrases();
		// Defaults to row 0 when the launching intent carries no "position" extra.
		phraseIndex=getIntent().getIntExtra("position",0);
		// phraseIndex is zero-based, but pictureNumber is the one-based number as text. For example,
		// position 4 gives "5", which builds the sound keys "en5", "fa5" and "s5" and the PICID
		// extra.
		pictureNumber=""+(phraseIndex+1);
		nameEn.setText(phraseTable[phraseIndex][0]);
		nameFa.setText(phraseTable[phraseIndex][1]);
		// Looks up column 2's drawable name at run time rather than through a compiled R.drawable
		// constant.
		int resId = getResources().getIdentifier(phraseTable[phraseIndex][2], "drawable", getPackageName());
		animalsImage.setImageResource(resId);
		nameFa.setTypeface(G.persianTypeface);

		//Play the English name when the activity starts, then the animal's sound
		G.playRawSound("en"+pictureNumber,false);
		// The listener is attached after playback starts, and it chains the "s" clip so it follows
		// the name clip instead of overlapping it.
		G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				G.playRawSound("s"+pictureNumber,false);
			}
		});

		instance=this;
		// Builds the music lookup table once the activity is set up.
		loadMusicAvailability();

	}
	
	/**
	 * Makes the overlay visible, sizes realImage as a centered screenHeight by screenHeight
	 * square, and scales the overlay in over 600 ms. "image" shows column 3's drawable, and "info"
	 * shows column 4's text. Any other string changes only the overlay and the image size.
	 */
	private void showContent(String content)
	{
		dialogLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(screenHeight,screenHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		realImage.setLayoutParams(params);
		
		scaleIn(dialogLayout, 600);
		switch (content)
		{
			case "image":
				realImage.setVisibility(View.VISIBLE);
				infoText.setVisibility(View.GONE);

				int resId = getResources().getIdentifier(phraseTable[phraseIndex][3], "drawable", getPackageName());
				realImage.setImageResource(resId);
				break;
			case "info":
				realImage.setVisibility(View.GONE);
				infoText.setVisibility(View.VISIBLE);
				infoText.setMovementMethod(new ScrollingMovementMethod());

				infoText.setOnClickListener(null);

				// A dash in the stored info text marks a line break. For example, "Lives on
				// farms-Eats grain" shows as two lines.
				String text=phraseTable[phraseIndex][4].replace("-","\n");
				infoText.setText(text);
				break;
		}

	}
	
	/**
	 * Checks for <external storage root>/<path>/<englishName>.mp4. The name comes from the string
	 * resource "t_english" plus the id, so id "5" reads t_english5. The englishName field is set
	 * as a side effect. If that resource is absent, getIdentifier gives 0 and getString throws
	 * Resources.NotFoundException.
	 */
	public boolean hasVideo(String path, String idOfPicToSearch)
	{
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		String dir = root + path + "/";

		englishName = G.resources.getString(G.resources.getIdentifier("t_english" + idOfPicToSearch, "string", G.packageName));

		File file = new File(dir + (englishName + ".mp4"));

		return file.exists();
	}
	
	/**
	 * Shows a cancellable, titleless message dialog with a transparent background. The text is
	 * filled in after show(), once the content view exists.
	 */
	public void showErrorDialog(String message)
	{
		final Dialog dialog_error;
		
		dialog_error = new Dialog(ActivityOriginalPic.this);

		dialog_error.setCancelable(true);
		Window window = dialog_error.getWindow();
		// requestWindowFeature must come before setContentView, or Android throws.
		dialog_error.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_error.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialog_error.setContentView(R.layout.dialog_message);

		dialog_error.setCanceledOnTouchOutside(true);
		dialog_error.show();

		//Set Texts and Files
		TextView dial_text=dialog_error.findViewById(R.id.txtExplain);
		ImageView dial_image=dialog_error.findViewById(R.id.imgHeaderDialog);
		dial_image.setImageResource(R.drawable.icon_dialog_header);
		dial_text.setTypeface(G.boldFont);
		dial_text.setText(message);
		
	}
	
	/**
	 * Asks whether to paint or color. OK opens ActivityPainting and Cancel opens ColoringActivity.
	 * Each passes pictureNumber as the PICID extra and then dismisses the dialog.
	 */
	public void showPaintOrColoringDialog(){

		final Dialog dialogPaint;
		
		dialogPaint = new Dialog(ActivityOriginalPic.this);

		dialogPaint.setCancelable(true);
		Window window = dialogPaint.getWindow();
		dialogPaint.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialogPaint.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogPaint.setContentView(R.layout.dialog_message_confirm_cancel);

		dialogPaint.setCanceledOnTouchOutside(true);
		dialogPaint.show();
		final TextView dialog_Explain = dialogPaint.findViewById(R.id.txtExplain);
		final Button dialog_Ok = dialogPaint.findViewById(R.id.btnOk);
		Button dialog_Cancel = dialogPaint.findViewById(R.id.btnCancel);
		final ImageView dial_ImageHeader = dialogPaint.findViewById(R.id.imgHeaderDialog);
		dial_ImageHeader.setImageResource(R.drawable.icon_dialog_header);
		
		dialog_Explain.setText(G.resources.getString(R.string.painting_or_coloring));
		dialog_Ok.setText(G.resources.getString(R.string.painting));
		dialog_Cancel.setText(G.resources.getString(R.string.coloring));
		dialog_Ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toActivityPainting = new Intent(ActivityOriginalPic.this, ActivityPainting.class);
				toActivityPainting.putExtra("PICID",pictureNumber);
				startActivity(toActivityPainting);
				dialogPaint.dismiss();
			}
		});
		dialog_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toActivityColoring = new Intent(ActivityOriginalPic.this, ColoringActivity.class);
				toActivityColoring.putExtra("PICID",pictureNumber);
				startActivity(toActivityColoring);
				dialogPaint.dismiss();
			}
		});

	}

	/**
	 * Rebuilds musicAvailability so that index i is 1 when raw resource "music"+i exists and 0
	 * otherwise, for i from 1 to 75. Index 0 is a padding 0, so the list ends with 76 entries. For
	 * example, if only music3 exists, get(3) is 1 and get(4) is 0.
	 */
	public void loadMusicAvailability()
	{
		musicAvailability.clear();
		// Clearing first lets repeated calls rebuild the list instead of growing it; the padding
		// entry keeps each index equal to its music number.
		musicAvailability.add(0,0);
		
		for(int i=1;i<=75;i++)
		{
			int rawSourceId = G.resources.getIdentifier("music"+i,"raw",G.packageName);
			
			if (rawSourceId != 0)
				musicAvailability.add(i,1);
			else
				musicAvailability.add(i,0);
		}
		
	}
	
	@SuppressLint("NonConstantResourceId")
	public void btnclick(View v)
	{

		switch (v.getId())
		{
			case R.id.img_big_image:
				dialogShown=true;
				showContent("image");
				break;
			case R.id.img_about:
				G.stopSound();

				dialogShown=true;
				showContent("info");
				break;
			case R.id.img_video:
				G.stopSound();

				// A local file is enough to open the video without a network. With neither a file
				// nor a network, only the error dialog appears.
				if(hasVideo(G.videoDir,pictureNumber) || isNetworkAvailable())
					openVideo(pictureNumber);
				else
				{
					showErrorDialog(getString(R.string.network_connection_error));
				}
				break;
			case R.id.img_animals:
				G.stopSound();

				ActivityGifPlay.trackId=pictureNumber;
				startActivity(new Intent(G.appContext,ActivityGifPlay.class));
				// falls through: the image is also animated and its sound played
			case R.id.img_sound:
				animalsImage.startAnimation(G.clickAnim);//Music Anim
				G.stopSound();

				G.playRawSound("s"+pictureNumber,false);
				break;
			case R.id.txt_name_fa:
				nameFa.startAnimation(G.clickAnim);//Music Anim
				G.playRawSound("fa"+pictureNumber,false);
				break;
			case R.id.txt_name_en:
				G.stopSound();

				nameEn.startAnimation(G.clickAnim);//Music Anim
				G.playRawSound("en"+pictureNumber,false);
				break;
			case R.id.img_album:
				G.stopSound();

				// pictureNumber is always numeric (phraseIndex+1), so valueOf does not throw here.
				ImageSlider.selectedAlbum=Integer.valueOf(pictureNumber);
				startActivity(new Intent(this,ImageSlider.class));
				break;
			case R.id.img_puzzle:
				G.stopSound();

				Intent puzzleIntent=new Intent(G.appContext,ActivityPuzzle.class);
				puzzleIntent.putExtra("PICID",pictureNumber);
				startActivity(puzzleIntent);
				break;
			case R.id.img_kindergarten:
				G.stopSound();

				// Both statics must be set before startActivity, since they are how
				// ActivityKinderGarten gets its input here.
				ActivityKinderGarten.videoVariant=pictureNumber;
				ActivityKinderGarten.clickLocked=false;
				startActivity(new Intent(G.appContext,ActivityKinderGarten.class));
				break;
			case R.id.img_paint:
				G.stopSound();

				showPaintOrColoringDialog();
				break;
			case R.id.btn_back:
				G.stopSound();
				onBackPressed();
				break;

			case R.id.btn_music:
				G.stopSound();
				ActivityGifPlay.trackId=pictureNumber;
				startActivity(new Intent(G.appContext,ActivityGifPlay.class));
				break;

			case R.id.rlt_dialog:
				// dialogShown is cleared at once, so a second Back leaves the screen. The overlay
				// is hidden only after the 600 ms scale-out, so the animation stays visible while
				// it runs.
				scaleOut(dialogLayout, 600);
				dialogShown=false;
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						dialogLayout.setVisibility(View.GONE);
					}
				},600);
				break;
		}	

	}

	/**
	 * Passes the id through the static ActivityAparat.videoId, which must be set before the
	 * activity starts.
	 */
	public void openVideo(String id)
	{
		Intent intent = new Intent(this, ActivityAparat.class);

		ActivityAparat.videoId =id;

		startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		G.stopSound();
		if(dialogShown)
			dialogLayout.callOnClick();
		else
			super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		// Stops any clip when the screen leaves the foreground.
		G.stopSound();
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
