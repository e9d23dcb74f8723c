/*
 * Shows one poster full screen above a banner ad. picIndex picks a row of
 * MediaLinks.videoAndPosterUrls, and Picasso loads that row's column 1 URL into the image, with a
 * white placeholder until it arrives. The image plays a zoom-in followed by a zoom-out when the
 * screen opens and again on each tap. A one-time hint dialog shows until its OK button stores a
 * flag in the ACTIVITYFULLPIC preferences.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ActivityPicFullScreen extends AppCompatActivity
{
    /**
     * Overwritten in onCreate from picIndex; it holds "-" only until then.
     */
    public static String imageUrl="-";
    /**
     * Read once in onCreate, so it must name the wanted row before the activity starts.
     */
    public static int picIndex=0;
    ImageView fullImage;
    private AdView adView;
    SharedPreferences prefs;
    /**
     * Instance field, not static, set through registerInstance.
     */
    ActivityPicFullScreen instance;
    
    /**
     * SHOWDIALOG defaults to true, so the hint shows on every launch until OK is pressed once.
     */
    private boolean shouldShowDialog()
    {
        prefs = getSharedPreferences("ACTIVITYFULLPIC", MODE_PRIVATE);
        return prefs.getBoolean("SHOWDIALOG", true);
    }

    private void disableDialog()
    {
        prefs = getSharedPreferences("ACTIVITYFULLPIC", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOWDIALOG", false);
        editor.commit();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        setContentView(R.layout.activity_pic_full_screen);


        fullImage=(ImageView)findViewById(R.id.imgFullScr);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Column 1 of the chosen row is the poster URL loaded below.
        imageUrl= MediaLinks.videoAndPosterUrls[picIndex][1];


        if(shouldShowDialog())
        {
            showMessageDialog(" Only needs internet for the first time");
        }

        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//Replay the zoom animation on tap
                animateImage();
            }
        });
        registerInstance();

        animateImage();



        // Exceptions while building or starting the Picasso request are caught and ignored, so the
        // screen stays up with whatever the image view holds.
        try
        {

            RequestCreator creator = Picasso.get().load(imageUrl);
            creator.placeholder(R.color.white);

            creator.into(fullImage);
        }
        catch (Exception e) {}
    }

    public void showMessageDialog(String message){
        final Dialog dialog;
        dialog = new Dialog(ActivityPicFullScreen.this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_message_confirm);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //Set Texts and Files
        TextView dial_text = dialog.findViewById(R.id.txtExplain);
        TextView dial_btn=dialog.findViewById(R.id.btnOk);
        ImageView dial_image = dialog.findViewById(R.id.imgHeaderDialog);
        dial_image.setImageResource(R.drawable.icon_dialog_header);
        dial_text.setTypeface(G.boldFont);
        dial_btn.setTypeface(G.boldFont);



        dial_text.setText(message);

        dial_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //disabling the dialog after it has been clicked once
                disableDialog();
                dialog.dismiss();
            }
        });
    }
    
    /**
     * The listener is set on the shared G.zoomInAnim object and replaces any earlier one, so each
     * call leaves a single chained zoom-out. It is set after startAnimation, but the animation
     * begins on a later frame, so onAnimationEnd is still caught.
     */
    public void animateImage()
    {

        final Animation zoomIn = G.zoomInAnim;
        final Animation zoomOut=G.zoomOutAnim;
        fullImage.startAnimation(zoomIn);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fullImage.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    
    public void registerInstance()
    {
        instance=this;
    }

    @Override
    public void onBackPressed() {
        // Stops any playing clip before the screen closes.
        G.stopSound();
        super.onBackPressed();
    }
}
