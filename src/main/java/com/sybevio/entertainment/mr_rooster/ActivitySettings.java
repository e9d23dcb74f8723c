/*
 * Shows a settings screen whose radio groups and check boxes mirror five values kept in the
 * "ANIMALSETTINGS1" shared preferences: the picture style, the sound mode, whether the Persian and
 * English names are shown, and dialog versus GIF display. onCreate binds the views and calls
 * loadSettings to set the widgets from storage, and only then attaches listeners. Restoring the
 * widgets therefore never triggers a save. Each listener updates its field and calls saveSettings,
 * which reads every widget again, writes all five values and copies them into the static fields of
 * SettingsState.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ActivitySettings extends Activity {

	public TextView headerText;
	public TextView shopText;

	public ImageView headerImage;
	public ImageView shopImage;
	public ImageView shareImage;

	public RadioGroup pictureGroup;
	public RadioGroup soundGroup;
	public RadioGroup dialogGroup;

	public RadioButton animalSoundRadio;
	public RadioButton englishRadio;
	public RadioButton persianRadio;

	public RadioButton showDialogRadio;
	public RadioButton gifRadio;
	public RadioButton originalPictureRadio;
	public RadioButton animationPictureRadio;

	public CheckBox persianNameCheck;
	public CheckBox englishNameCheck;

	public LinearLayout shopLayout;

	/**
	 * Reassigned to the same preferences file by both loadSettings and saveSettings, so either can
	 * run first.
	 */
	public SharedPreferences prefs;

	/**
	 * Left false until saveSettings runs, which matches the stored default that loadSettings uses
	 * when the key is absent.
	 */
	public boolean showOriginalPicture;
	public boolean showDialog = false;

	public boolean showPersianName = true;
	public boolean showEnglishName = true;

	/**
	 * The sound choice as stored under "SOUNDFORPLAY1": 0 plays the animal sound, 1 plays Persian
	 * and 2 plays English.
	 */
	public int soundMode = 0;

	/**
	 * Sets the widgets only, not the fields, from stored values; missing keys fall back to the
	 * animation picture, the animal sound, both names shown and GIF display. The view fields must
	 * already be bound, which is why onCreate calls this after its findViewById calls.
	 */
	public void loadSettings() {
		prefs = getSharedPreferences(
                "ANIMALSETTINGS1", MODE_PRIVATE);

		if(prefs.getBoolean("DOSHOWORIGINALPICTURE1", false)){
			originalPictureRadio.setChecked(true);
			animationPictureRadio.setChecked(false);
		} else {
			animationPictureRadio.setChecked(true);
			originalPictureRadio.setChecked(false);
		}

		int mode = prefs.getInt("SOUNDFORPLAY1", 0);

		// A stored mode outside 0 to 2 matches no case, so the sound radios keep whatever state
		// the layout gave them.
		switch(mode){
		case 0:
			animalSoundRadio.setChecked(true);
			persianRadio.setChecked(false);
			englishRadio.setChecked(false);
			break;
		case 1:
			persianRadio.setChecked(true);
			englishRadio.setChecked(false);
			animalSoundRadio.setChecked(false);
			break;
		case 2:
			englishRadio.setChecked(true);
			persianRadio.setChecked(false);
			animalSoundRadio.setChecked(false);
			break;
		}

		persianNameCheck.setChecked(prefs.getBoolean("SHOWPERSIANNAME1", true));
		englishNameCheck.setChecked(prefs.getBoolean("SHOWENGLISHNAME1", true));

		if(prefs.getBoolean("DOSHOWDIALOG1", false)){
			showDialogRadio.setChecked(true);
			gifRadio.setChecked(false);
		} else {
			gifRadio.setChecked(true);
			showDialogRadio.setChecked(false);
		}
	}

	/**
	 * Derives every value from the current widget states rather than trusting the fields, so a
	 * value a listener just set is recomputed from the widgets here. With no sound radio checked,
	 * soundMode keeps its previous value.
	 */
	public void saveSettings() {
		prefs = getSharedPreferences(
                "ANIMALSETTINGS1", MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		if (persianNameCheck.isChecked()) {
			showPersianName = true;
		} else {
			showPersianName = false;
		}

		if (englishNameCheck.isChecked()) {
			showEnglishName = true;
		} else {
			showEnglishName = false;
		}

		editor.putBoolean("SHOWPERSIANNAME1", showPersianName);
		editor.putBoolean("SHOWENGLISHNAME1", showEnglishName);

		// Stored as loadSettings reads it: 0 animal, 1 Persian, 2 English. If none of the radios is
		// checked, soundMode keeps whatever value it already held.
		if (animalSoundRadio.isChecked()) {
			soundMode = 0;
		}

		if (persianRadio.isChecked()) {
			soundMode = 1;
		}

		if (englishRadio.isChecked()) {
			soundMode = 2;
		}

		// If neither picture radio is checked, this stores true, the original picture.
		if (animationPictureRadio.isChecked()) {
			showOriginalPicture = false;
		} else {
			showOriginalPicture = true;
		}

		if (showDialogRadio.isChecked()) {
			showDialog = true;
		} else {
			showDialog = false;
		}

		// This test decides the stored value: showDialog ends up true unless the GIF radio is
		// checked.
		if (gifRadio.isChecked()) {
			showDialog = false;
		} else {
			showDialog = true;
		}

		editor.putInt("SOUNDFORPLAY1", soundMode);
		editor.putBoolean("DOSHOWORIGINALPICTURE1", showOriginalPicture);
		editor.putBoolean("DOSHOWDIALOG1", showDialog);

		// SettingsState gets the new values in memory before the commit below writes them to
		// storage.
		SettingsState.showOriginalPicture = showOriginalPicture;
		SettingsState.soundMode = soundMode;
		SettingsState.showPersianName = showPersianName;
		SettingsState.showEnglishName = showEnglishName;
		SettingsState.showDialog = showDialog;

		// commit writes synchronously on the calling thread, here the UI thread, and its success
		// result is ignored.
		editor.commit();
	}
    /**
     * Lets the activity close normally first, then applies a slide-right transition through
     * Animatoo.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        com.blogspot.atifsoftwares.animatoolib.Animatoo.animateSlideRight(this);
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.activity_settings);
        
        headerText = (TextView)findViewById(R.id.txtHeader);
        shopText = (TextView)findViewById(R.id.txtShop);
        headerImage = (ImageView)findViewById(R.id.imgHeader);
        pictureGroup = (RadioGroup)findViewById(R.id.rgDisplayPicture);
        soundGroup = (RadioGroup)findViewById(R.id.rgPlaySound);
        dialogGroup = (RadioGroup)findViewById(R.id.rgShowDialog);
        animalSoundRadio = (RadioButton)findViewById(R.id.rbAnimalSound);
        englishRadio = (RadioButton)findViewById(R.id.rbEnglish);
        persianRadio = (RadioButton)findViewById(R.id.rbPersian);
        showDialogRadio = (RadioButton)findViewById(R.id.rbShowDialog);
        gifRadio = (RadioButton)findViewById(R.id.rbGif);
        originalPictureRadio = (RadioButton)findViewById(R.id.rbOriginalPicture);
        animationPictureRadio = (RadioButton)findViewById(R.id.rbAnimationPicture);
        persianNameCheck = (CheckBox)findViewById(R.id.chkPersianName);
        englishNameCheck = (CheckBox)findViewById(R.id.chkEnglishName);

        loadSettings();

        // Typefaces come from shared fields on G, which must already be loaded when this screen
        // opens.
        animationPictureRadio.setTypeface(G.boldFont);
        animalSoundRadio.setTypeface(G.boldFont);
        englishRadio.setTypeface(G.boldFont);
        persianRadio.setTypeface(G.boldFont);
        originalPictureRadio.setTypeface(G.boldFont);
        showDialogRadio.setTypeface(G.boldFont);
        gifRadio.setTypeface(G.boldFont);
        persianNameCheck.setTypeface(G.boldFont);
        englishNameCheck.setTypeface(G.boldFont);
        headerText.setTypeface(G.titleFont);
        shopText.setTypeface(G.titleFont);

        headerText = (TextView)findViewById(R.id.txtHeader);
        shopText = (TextView)findViewById(R.id.txtShop);
        headerImage = (ImageView)findViewById(R.id.imgHeader);
        // The shop image, share image and shop layout are bound only here; loadSettings does not
        // use them.
        shopImage = (ImageView)findViewById(R.id.imgShop);
        shareImage = (ImageView)findViewById(R.id.imgShare);
        shopLayout = (LinearLayout)findViewById(R.id.lnrShop);
        
        // Every click plays G.clickFastAnim on the clicked view. Only the share image has a
        // further action; the shop image and shop text fall through to the default case.
        View.OnClickListener clickListener = new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				v.startAnimation(G.clickFastAnim);
				switch(v.getId()) {

				case R.id.imgShare:
					G.instance.shareApp(ActivitySettings.this);
					break;
					
				default:
					break;
				}
			}
		};
		
		shopImage.setOnClickListener(clickListener);
		shopText.setOnClickListener(clickListener);
		shareImage.setOnClickListener(clickListener);
        
		soundGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	// An id outside the three cases leaves soundMode unchanged; saveSettings then
		    	// recomputes it from the radios in any case.
		    	switch(soundGroup.getCheckedRadioButtonId()){
		    	case R.id.rbAnimalSound:
		    		soundMode = 0;
			    	break;
		    	case R.id.rbPersian:
		    		soundMode = 1;
			    	break;
		    	case R.id.rbEnglish:
		    		soundMode = 2;
			    	break;
		    	}
		    	
		    	saveSettings();
			}
			
		});

		pictureGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	switch(pictureGroup.getCheckedRadioButtonId()){
		    	case R.id.rbAnimationPicture:
		    		showOriginalPicture = false;
			    	break;
		    	case R.id.rbOriginalPicture:
		    		showOriginalPicture = true;
			    	break;

		    	}
		    	
		    	saveSettings();
			}
			
		});

		dialogGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		    	switch(dialogGroup.getCheckedRadioButtonId()){
		    	case R.id.rbGif:
		    		showDialog = false;
			    	break;
		    	case R.id.rbShowDialog:
		    		showDialog = true;
			    	break;
		    	}
		    	
		    	saveSettings();
			}
			
		});
		
		// Fires on each toggle, after the initial state has been restored; saveSettings then
		// rereads both check boxes.
		englishNameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					showEnglishName = true;
				} else {
					showEnglishName = false;
				}

				saveSettings();
			}

		});

		persianNameCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					showPersianName = true;
				} else {
					showPersianName = false;
				}

				saveSettings();
			}

		});

	}

}
