/*
 * Provides a base activity with shared helpers but no lifecycle code of its own. loadPhrases fills
 * a 75-row string table and records the screen size. The window and video helpers switch on
 * full-screen modes, the ad helpers load and show a rewarded ad, and the animation helpers build
 * scale effects. loadRewardedAd must finish its asynchronous load before showRewardedAd can
 * display anything. The rewardedAd field carries the ad between them: it is set on load and
 * cleared on a failed load or on dismissal. The many public counters and direction fields are kept
 * for subclasses; no method here reads them.
 */
package com.sybevio.entertainment.mr_rooster;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {
    public int screenWidth;
    public int screenHeight;

    public SharedPreferences appPrefs;
    public static String pictureNumber;

    /**
     * In each row, columns 0 and 1 hold texts looked up by resource name, columns 2 and 3 hold the
     * names "pa_N" and "p_N", and column 4 holds an information text, where N is the row index
     * plus one.
     */
    String[][] phraseTable = new String[75][5];

    public String dataPath = "/Android/data/com.google.data/.edata/";

    int cloudTurnX;
    int cloud9Direction;
    int cloud10Direction;

    public ImageView logoImage;

    public LayoutInflater inflater;
    public LinearLayout containerLayout;
    RelativeLayout rootLayout;

    public Button actionButton;
    public VideoView videoView;
    ProgressBar progressBar;
    public RewardedAd rewardedAd;

    boolean isPaused = false;
    public boolean downloadFinished = false;

    public int cloud3Direction = 0;
    public int cloud2Direction = 0;
    public int cloud4Direction = 0;
    public int cloud7Direction = 0;
    public int cloud5Direction = 1;
    public int cloud6Direction = 1;
    public int phraseIndex = 0;
    public int level = 1;
    public int score = 0;
    public int videoPosition = 0;
    public int videoDuration = 0;
    public int cloud1Direction = 0;

    public BaseActivity() {
        // Paths and collections built here are not kept
        String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eka_audio/";
        String fullDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dataPath;
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        Calendar.getInstance();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new ArrayList<String>();
        new HashMap<String, String>();
    }

    /**
     * For row i the resource names end in i+1, so row 0 reads t_english1 and t_information1 and
     * stores "pa_1" and "p_1". getIdentifier returns 0 for a missing name and getString(0) then
     * throws, so all 75 numbered strings must exist. G.resources and G.packageName must be set
     * before this runs.
     */
    public void loadPhrases(){
        appPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();

        for(int i = 0; i < 75; i++){
            String english = getString(G.resources.getIdentifier("t_english" + (i + 1), "string",
                    G.packageName));
            String persian = getString(G.resources.getIdentifier("t_english" + (i + 1), "string",
                    G.packageName));
            String info = getString(G.resources.getIdentifier("t_information" + (i + 1), "string",
                    G.packageName));

            phraseTable[i][0] = english;
            phraseTable[i][1] = persian;

            phraseTable[i][2] = "pa_" + (i + 1);
            phraseTable[i][3] = "p_" + (i + 1);
            phraseTable[i][4] = info;
        }

        // Both sizes are pixel counts from the current display metrics, so they change with
        // orientation.
        screenWidth = BaseActivity.getScreenWidth(this);
        screenHeight = BaseActivity.getScreenHeight(this);
    }

    public static int getScreenWidth(Context cont) {
        return cont.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context cont) {
        return cont.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * is connected or connecting. A null info is skipped, and false means none of the three
     * qualified. The app needs the network-state permission for these calls.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * requestWindowFeature only works before setContentView, so subclasses call this first, as
     * ActivitySplash does.
     */
    public void applyFullScreenWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Forces landscape and hides the status and navigation bars; the sticky immersive flag lets a
     * swipe show them only briefly. Aligning all four parent edges with MATCH_PARENT stretches the
     * video over its parent, which must be a RelativeLayout for these params to apply. The
     * parameter shadows the videoView field.
     */
    public void applyFullScreenVideo(VideoView videoView){
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        videoView.setSystemUiVisibility(flags);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(params);
    }
    /**
     * Anchors playback controls to the video, as ActivityRealOrigami does inline.
     */
    public void setupMediaController(VideoView videoView) {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
    }
    /**
     * Initializes Mobile Ads with an empty completion callback and requests an ad without waiting
     * for it. Loading is asynchronous, so rewardedAd stays null until onAdLoaded runs. The load
     * uses this activity as its context, not the passed context.
     */
    public void loadRewardedAd(android.content.Context context){
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        rewardedAd = null;
                    }
                });
    }
    /**
     * With no loaded ad, only the ad_wasnt_ready toast appears. Dismissal clears the field, so
     * each ad is shown once and a new load is needed before the next show.
     */
    public void showRewardedAd() {

        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    rewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Toast.makeText(getApplicationContext(), "Ad failed to show.",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                }
            });
        }else{
            Toast.makeText(getApplicationContext(), R.string.ad_wasnt_ready,
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Scales from 95% width and 90% height up to full size about the view's center. Each leg takes
     * 500 ms and reverses forever, and fill-after keeps the last frame if it stops.
     */
    public AnimationSet createPulseAnimation(){
        // Scale animation
        AnimationSet scaleAnim = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1.00f, 0.90f, 1.00f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnim.addAnimation(scaleAnimation);

        scaleAnim.setDuration(500);

        scaleAnim.setFillAfter(true);
        // Scale animation

        return scaleAnim;
    }

    /**
     * Works like createPulseAnimation but starts at 80% on both axes, and each leg lasts the
     * caller's time in milliseconds.
     */
    public AnimationSet createScaleAnimation(int time){
        // Scale animation
        AnimationSet scaleAnim = new AnimationSet(false);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.80f, 1.00f, 0.80f, 1.00f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnim.addAnimation(scaleAnimation);

        scaleAnim.setDuration(time);

        scaleAnim.setFillAfter(true);
        // Scale animation

        return scaleAnim;
    }
    /**
     * Two independent animators grow scaleX and scaleY from 0 to 1 over the same time, started
     * back to back so they run together.
     */
    public void scaleIn(View view, int time){
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        animX.setDuration(time);
        animX.start();
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        animY.setDuration(time);
        animY.start();
    }
    /**
     * Shrinks both axes to 0; scale does not change layout, so the view keeps its space while
     * invisible.
     */
    public void scaleOut(View view, int time){
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        animX.setDuration(time);
        animX.start();
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        animY.setDuration(time);
        animY.start();
    }
}
