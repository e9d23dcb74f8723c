/*
 * Shows a menu of five video products plus buy, contact and ad entries, with one shared click
 * listener routing each tap by view id. Each product tap passes a remote link prefix and a storage
 * folder to openVideo. openVideo starts ActivityRealOrigami when the video for the static
 * videoVariant is already on external storage or the network is available, and otherwise shows a
 * message dialog. A banner ad is requested in onCreate and its layout is hidden if loading fails.
 * A rewarded ad is loaded on every resume and shown from the ad-video image, and the static
 * clickLocked flag blocks product taps while set.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;

import util.RandomUtil;

public class ActivityKinderGarten extends BaseActivity {



    ImageView product1Image ,  product2Image , product3Image, product4Image, product5Image ;
    TextView product1Label , product2Label , product3Label , product4Label , product5Label , directMessageText , buyText  ;
    Button introduceButton ;
    String productFileName ;
    /**
     * Static item number shared by all five products. openVideo copies it into
     * ActivityRealOrigami.itemNumber, and isVideoDownloaded uses it to name the file it looks for.
     */
    public static String videoVariant = "1";
    ImageView directMessageImage , buyImage  ;
    ImageView adVideoImage;
    LinearLayout adLayout , directMessageLayout , buyLayout;
    private AdView adView;
    /**
     * Static, so code outside this class can set it. While it is true, product taps still play the
     * click animation but return before opening a video.
     */
    public static boolean clickLocked = false ;
    /**
     * Filled by hasJoinedInsta with the app-private ACTIVITYKINDER preference file.
     */
    private SharedPreferences preferences ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        applyFullScreenWindow();

        setContentView(R.layout.activity_kindergarten);
        G.stopSound();
        // Views must be bound before the marketType check and the listener wiring below use them.
        bindViews();

        // With marketType 4 the whole direct-message row is hidden, though its views are still
        // given the click listener.
        if(G.marketType ==4) directMessageLayout.setVisibility(View.GONE);

        hasJoinedInsta();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids that share a behaviour fall through to one case, so the label, image and row
                // of an entry act alike. The buy entries only animate.
                switch (view.getId()){
                    case R.id.btn_bintroduce :
                        Intent intent= new Intent(ActivityKinderGarten.this , ActivityMenuIntroduceOrigami.class);
                        startActivity(intent);
                        break ;
                    case R.id.txtBuy:
                    case R.id.lnrBuy:
                    case R.id.imgBuy :
                        view.startAnimation(G.clickFastAnim);
                        break ;
                    case R.id.btn_back:
                        onBackPressed();
                        break ;
                    case R.id.txtProduct1:
                    case R.id.imgProduct1:
                        view.startAnimation(G.clickFastAnim);
                        // The animation starts before the lock check, so a locked tap still gives
                        // visual feedback but opens nothing.
                        if(clickLocked) return ;
                        openVideo("https://media.example/files/real_origami/real_origami_", G.realOrigamiDir);
                        break ;
                    case R.id.txtProduct2:
                    case R.id.imgProduct2:
                        view.startAnimation(G.clickFastAnim);
                        if(clickLocked) return ;
                        openVideo("https://media.example/files/real_creativity/real_creativity_", G.realCreativityDir);
                        break ;
                    case R.id.txtProduct3:
                    case R.id.imgProduct3:
                        view.startAnimation(G.clickFastAnim);
                        if(clickLocked) return ;
                        openVideo("https://media.example/files/real_draw/draw_", G.realDrawDir);
                        break ;
                    case R.id.txtProduct4:
                    case R.id.imgProduct4:
                        view.startAnimation(G.clickFastAnim);
                        if(clickLocked) return ;
                        openVideo("https://media.example/files/hand_print/hand_print_", G.realHandPrintDir);
                        break ;
                    case R.id.txtProduct5:
                    case R.id.imgProduct5:
                        view.startAnimation(G.clickFastAnim);
                        if(clickLocked) return ;
                        openVideo("https://media.example/files/real_statue/real_statue_", G.realStatueDir);
                        break ;
                    case R.id.img_ad_video :
                        // Shows the rewarded ad that onResume asked the base class to load. The
                        // method is not declared in this class, so it is inherited.
                        showRewardedAd();
                        break ;
                    case R.id.txtDirectMessage:
                    case R.id.lnrDirectMessage:
                    case R.id.imgDirectMessage :
                        view.startAnimation(G.clickFastAnim);
                        G.instance.openLockScreen(ActivityKinderGarten.this, "contact");
                        break ;

                }

            }
        };

        product1Label.setOnClickListener(clickListener);
        product2Label.setOnClickListener(clickListener);
        product3Label.setOnClickListener(clickListener);
        product4Label.setOnClickListener(clickListener);
        product5Label.setOnClickListener(clickListener);
        product1Image.setOnClickListener(clickListener);
        product2Image.setOnClickListener(clickListener);
        product3Image.setOnClickListener(clickListener);
        product4Image.setOnClickListener(clickListener);
        product5Image.setOnClickListener(clickListener);
        directMessageLayout.setOnClickListener(clickListener);
        directMessageText.setOnClickListener(clickListener);
        directMessageImage.setOnClickListener(clickListener);
        buyText.setOnClickListener(clickListener);
        buyImage.setOnClickListener(clickListener);
        buyLayout.setOnClickListener(clickListener);
        // actionButton is inherited from the base class and is bound to btn_back in bindViews.
        actionButton.setOnClickListener(clickListener);
        adVideoImage.setOnClickListener(clickListener);
        introduceButton.setOnClickListener(clickListener);

        String IncomingNumber = "" + RandomUtil.nextInt(1 , 2) ;

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load hides the whole ad layout so the empty banner takes no space. The
                // other callbacks do nothing.
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });

    }

    /**
     * Both branches start the same screen with the same extras. A downloaded file needs no network
     * check, while a missing file needs a connection, or the disconnect message is shown instead.
     * itemNumber is a static field set just before the start, so the new screen reads the variant
     * from it and not from the intent. Each link passed in is a prefix ending in an underscore.
     */
    public void openVideo(String link, String pathVideo) {

        if(isVideoDownloaded(pathVideo , videoVariant)){
            ActivityRealOrigami.itemNumber = videoVariant ;
            Intent intent = new Intent(G.appContext , ActivityRealOrigami.class);
            intent.putExtra("link" , link);
            intent.putExtra("path_video" , pathVideo);
            startActivity(intent);
        }
        else{
            if(isNetworkAvailable()){
                ActivityRealOrigami.itemNumber = videoVariant ;
                Intent intent = new Intent(G.appContext , ActivityRealOrigami.class);
                intent.putExtra("link" , link);
                intent.putExtra("path_video" , pathVideo);
                startActivity(intent);
            }
            else showMessageDialog(getString(R.string.internet_disconnect));
        }
    }

    /**
     * Reads the DOJOININSTA flag, which is false when never stored, and keeps the preferences
     * object in the field.
     */
    private boolean hasJoinedInsta() {
        preferences = getSharedPreferences("ACTIVITYKINDER", MODE_PRIVATE);
        return preferences.getBoolean("DOJOININSTA", false);

    }

    /**
     * Builds external storage, then pathVideo, then a name plus ".mp4". The name is the string
     * resource "t_english" plus itemNumber, so item "1" looks for the value of t_english1 in that
     * folder. The name is also kept in productFileName. An unknown item gives identifier 0, and
     * getString then throws Resources.NotFoundException.
     */
    public boolean isVideoDownloaded(String pathVideo, String itemNumber) {
        final String videoFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pathVideo + "/" ;
        Resources resources = G.resources;
        productFileName = resources.getString(resources.getIdentifier("t_english" +itemNumber , "string", G.packageName));
        File file = new File(videoFolderPath + productFileName + ".mp4");
        if (file.exists()) return true ;
        return false ;
    }

    /**
     * Every view that onCreate uses is looked up here, so this must run after setContentView, or
     * findViewById would return null.
     */
    private void bindViews() {

        adLayout = findViewById(R.id.lnrAdmob);
        product1Label = findViewById(R.id.txtProduct1);
        product2Label = findViewById(R.id.txtProduct2);
        product3Label = findViewById(R.id.txtProduct3);
        product4Label = findViewById(R.id.txtProduct4);
        product5Label = findViewById(R.id.txtProduct5);
        buyText = findViewById(R.id.txtBuy);
        buyImage = findViewById(R.id.imgBuy);
        buyLayout = findViewById(R.id.lnrBuy);
        product1Image =  findViewById(R.id.imgProduct1);
        product2Image = findViewById(R.id.imgProduct2);
        product3Image = findViewById(R.id.imgProduct3);
        product4Image = findViewById(R.id.imgProduct4);
        product5Image = findViewById(R.id.imgProduct5);
        adVideoImage = findViewById(R.id.img_ad_video);
        directMessageLayout = findViewById(R.id.lnrDirectMessage);
        directMessageText = findViewById(R.id.txtDirectMessage);
        directMessageImage = findViewById(R.id.imgDirectMessage);
        actionButton = findViewById(R.id.btn_back);
        introduceButton = findViewById(R.id.btn_bintroduce);

    }


    /**
     * requestWindowFeature must come before setContentView, or the platform throws. The
     * transparent background lets the layout's own shape show. The text and header views are
     * looked up after show from the content set above.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(ActivityKinderGarten.this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView bodyText = dialog.findViewById(R.id.txtExplain);
        ImageView header = dialog.findViewById(R.id.imgHeaderDialog);
        header.setImageResource(R.drawable.icon_dialog_header);
        bodyText.setTypeface(G.boldFont);
        bodyText.setText(message);
    }
    @Override
    protected void onResume() {
        // A rewarded ad load is started each time the screen comes to the front, including the
        // return from a shown ad or another screen.
        loadRewardedAd(ActivityKinderGarten.this);
        super.onResume();

    }
}
