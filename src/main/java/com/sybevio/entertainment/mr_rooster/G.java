/*
 * Sets up process-wide static state when the app starts and offers shared helpers for sound
 * playback and for opening store, social and share screens. onCreate fills in the static context,
 * resources, package name, market code, animations, fonts and screen size, so every static helper
 * that reads these fields depends on onCreate having run first. A single static MediaPlayer is
 * shared by playRawLooping, playRawSound and stopSound, and each of them releases the previous
 * player before doing anything else. The integer marketType chooses the branch taken in
 * initMarketCode, openMarketPage, openDeveloperPage, shareApp and rateApp.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.sybevio.entertainment.mr_rooster.lock_screen.PinViewActivity;

/**
 * Static fields stay null or zero until onCreate has run, except marketType and the directory
 * paths, which are set when the class loads.
 */
public class G extends MultiDexApplication {


    /**
     * Tries the Wi-Fi network first, then mobile, then the active network, and returns true at the
     * first one that is connected or still connecting. It returns false only when all three are
     * null or down, so a network that is connecting but not yet usable still counts as connected.
     * It reads the static appContext, so it needs onCreate to have run.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so reaching the
     * return means the package is installed; flag 0 asks only for basic info.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Plays a raw resource chosen by name at run time. When loop is true, each completion calls
     * this method again with the same name, so every cycle releases the finished player and builds
     * a new one in the shared field instead of relying on setLooping. Calling it again with a
     * different name replaces the current sound.
     */
    public static void playRawLooping(final String name , final boolean loop) {

        // Only one player lives in the static field, so the old one is released to free its native
        // resources before the field is reused.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The name is resolved through getIdentifier against the raw type of this app's package,
        // so the name must match a file in res/raw without its extension.
        mediaPlayer = MediaPlayer.create(appContext, resources.getIdentifier(name, "raw", packageName));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        if (loop) {
            // The recursive call does its own release of the shared player, so this listener needs
            // no cleanup of its own.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playRawLooping(name, true);
                }
            });
        }
        else {
            // In the one-shot case only the finished player passed to the callback is released.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                }
            });
        }

        // Playback starts from the prepared callback, not right after construction.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                mp.start();
                                            }
                                        }
        );
    }

    /**
     * One-shot playback through the same shared player as playRawLooping, so starting a sound here
     * cuts off any looping sound.
     */
    public static void playRawSound(String name , final boolean changeButton) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = MediaPlayer.create(appContext, resources.getIdentifier(name, "raw", packageName));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                              @Override
                                              public void onPrepared(MediaPlayer mp) {
                                                  mp.start();
                                              }
                                          }
        );

        // On completion the shared field is released and nulled and isMusicPlaying is reset. A
        // null field afterwards therefore tells callers that nothing is playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                isMusicPlaying = false;
            }
        });
    }

    /**
     * Does nothing when no player exists; any exception from release is caught and dropped, so
     * callers never see a failure here.
     */
    public static void stopSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch(Exception e) {
            e.getStackTrace();
        }
    }



    /**
     * Maps marketType to marketCode only when the running package is the app's own id. For
     * example, the default marketType 4 gives 502 and type 2 gives 102. Any value outside 1–4,
     * such as 5, keeps the starting 300, and a different package name always gives 450. It reads
     * the static packageName, so onCreate calls it only after that field is set.
     */
    public void initMarketCode() {
        int tmpCode = 300;

        if (packageName.equals("com.sybevio.entertainment.mr_rooster")) {
            if (marketType == 1) {
                tmpCode = 2;
            } else if (marketType == 2) {
                tmpCode = 102;
            } else if (marketType == 3) {
                tmpCode = 300;
            } else if (marketType == 4) {
                tmpCode = 502;
            }

        } else {
            tmpCode = 450;
        }
        marketCode = tmpCode;

    }
    /**
     * MultiDex.install runs right after the base context is attached, so the secondary dex files
     * are loaded before onCreate or any other app code needs classes from them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Opens this or another app's page in the store chosen by marketType. Without a network it
     * only shows an error toast. Types 1, 2 and 5 first check that their store app is installed:
     * they launch and return when it is, and otherwise they set a toast text and fall through to
     * show it. Types 3 and 4 launch without a check and drop any failure. Any other type returns
     * without feedback.
     */
    public void openMarketPage(String pakName, Activity activity) {

        Toast toast;
        String toastStr = "";
        PackageManager packageManager = getPackageManager();

        // Connectivity is checked before any store is tried, so an offline user gets the error
        // toast even for types whose store would open offline.
        if (isNetworkConnected()) {
            Intent storeIntent = null;
            Uri data = null;
            switch (marketType) {
                case 1:
                    if (isPackageInstalled("com.farsitel.bazaar", packageManager)) {
                        try {
                            data = Uri.parse("https://cafebazaar.ir/app/" + pakName + "/?l=fa");
                            storeIntent = new Intent(Intent.ACTION_VIEW, data);
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
                            // the Application context, not on an Activity; every launch in this
                            // class sets it for the same reason.
                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(storeIntent);
                        } catch (Exception e) {
                        }
                        return;
                    } else {
                        toastStr = "ابتدا بازار را نصب کنید";
                    }

                    break;
                case 2:
                    if (isPackageInstalled("ir.mservices.market", packageManager)) {
                        data = Uri.parse("https://myket.ir/app/" + pakName);
                        storeIntent = new Intent(Intent.ACTION_VIEW, data);
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(storeIntent);
                        return;
                    } else {
                        toastStr = "ابتدا مایکت را نصب کنید";
                    }
                    break;
                case 3:
                        // setPackage limits resolution to one store app, so when it is missing
                        // startActivity throws ActivityNotFoundException, which is caught, and the
                        // user sees nothing.
                        storeIntent = new Intent(Intent.ACTION_VIEW);
                        storeIntent.setPackage("ir.tgbs.android.iranapp");
                        storeIntent.setData(Uri.parse("iranapps://app/" + pakName));
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try { startActivity(storeIntent); } catch (ActivityNotFoundException e) { }

                    return;
                case 4:
                    try {
                        // The market scheme is resolved by whichever installed app handles it, so
                        // no install check is made first.
                        data = Uri.parse("market://details?id=" + pakName);
                        storeIntent = new Intent(Intent.ACTION_VIEW, data);

                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(storeIntent);
                    } catch (Exception e) {  }
                    return;

                case 5:
                    // Install check first; the search deep link is used instead of a details page
                    // for this store.
                    if (isPackageInstalled("net.jhoobin.jhub.charkhune", packageManager)) {
                        try {
                            storeIntent = new Intent(Intent.ACTION_VIEW);
                            storeIntent.setData(Uri.parse("jhoobin://search?q=" + pakName));
                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(storeIntent);

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return;

                    } else {
                        toastStr = "ابتدا چارخونه را نصب کنید";
                    }
                    break;

                default:
                    return;
            }
            // Reached only by types 1, 2 and 5 when their store app is missing, so toastStr always
            // holds that store's message here.
            toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
        }
        else {
            // The offline branch builds its toast from appContext; both branches end at the single
            // show call below.
            toastStr = "خطا در اتصال به اینترنت";
            toast = Toast.makeText(appContext, toastStr, Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Opens the studio's profile URL only when the Instagram app is installed; the https URI lets
     * the system choose the handler. Otherwise it shows a toast and starts nothing.
     */
    public void openInstagram() {

        String toastStr = "";
        PackageManager packageManager = getPackageManager();

        if (isPackageInstalled("com.instagram.android", packageManager)) {
            Uri uri = Uri.parse("https://instagram.com/example_studio");
            Intent InstagramIntent = new Intent(Intent.ACTION_VIEW, uri);
            InstagramIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(InstagramIntent);

        } else {
            toastStr = "First, install Instagram";
            Toast toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Only types 1 and 2 are handled; any other type returns without feedback. Both the uri and
     * the local packageName are assigned on every path that reaches the intent, because each other
     * path returns. The local packageName hides the static field of the same name.
     */
    public void openDeveloperPage() {
        String packageName;
        String uri;
        String toastStr = "";
        PackageManager packageManager = getPackageManager();

            switch (marketType) {
                case 1:

                    packageName = "com.farsitel.bazaar";


                    if (isPackageInstalled(packageName, packageManager)) {
                       uri = "bazaar://collection?slug=by_author&aid=example_author";
                    }
                    else {
                        toastStr = "ابتدا بازار را نصب کنید";
                        Toast toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    break;

                case 2:
                    packageName = "ir.mservices.market";

                    if (isPackageInstalled(packageName, packageManager)) {
                       uri = "http://myket.ir/DeveloperApps.aspx?Packagename=com.farad.entertainment.kids_animal";

                    }
                    else {
                        toastStr = "ابتدا مایکت را نصب کنید";
                        Toast toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    break;

                default:
                    return;
            }

        // setPackage makes only the chosen store app resolve this deep link.
        Intent  intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.setPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The target package is passed through PinViewActivity's static pendingTarget rather than an
     * intent extra. It is set before startActivity, so it is already in place when the activity is
     * launched. The activity argument serves only as the context for naming the component.
     */
    public void openLockScreen(Activity activity , String targetPackageName) {

        Intent i = new Intent(activity , PinViewActivity.class);
        PinViewActivity.pendingTarget = targetPackageName;
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Builds share text from the common string plus the link string for marketType 1–6. Any other
     * type leaves shareBody empty, and an empty text is still sent. The chooser is started from
     * the given activity.
     */
    public void shareApp(Activity activity) {

        String shareBody = "";

        switch (marketType) {
            case 1:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_bazaar);
                break;

            case 2:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_myket);
                break;

            case 3:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_IA);
                break;

            case 4:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_GP);
                break;

            case 5:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_char);
                break;

            case 6:
                shareBody = getString(R.string.share_text) + "\n" + getString(R.string.share_link_gx);
                break;
        }



        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Every hyphen becomes a line break, so a resource text "A-B" is sent as two lines.
        // Hyphens inside the chosen link are turned into line breaks as well.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody.replace('-', '\n'));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * Opens the rating or comment screen for this app in the store chosen by marketType, using the
     * static packageName. Types 1, 2 and 5 need their store app installed and otherwise show a
     * toast. Types 3 and 4 try to launch without a check, and any other type returns silently.
     */
    public void rateApp() {

        String toastStr = "";
        PackageManager packageManager = getPackageManager();
        Intent storeIntent = null;

        switch (marketType) {
            case 1:
                if (isPackageInstalled("com.farsitel.bazaar", packageManager)) {
                    // This store's rating screen is opened with the EDIT action, not VIEW, and the
                    // intent is limited to the store's package.
                    storeIntent = new Intent("android.intent.action.EDIT");
                    storeIntent.setData(Uri.parse("bazaar://details?id=" + packageName));
                    storeIntent.setPackage("com.farsitel.bazaar");
                    storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(storeIntent);
                    return;
                } else {
                    toastStr = "ابتدا بازار را نصب کنید";
                }


                break;
            case 2:
                if (isPackageInstalled("ir.mservices.market", packageManager)) {
                    Intent intent = new Intent();
                    String commentUri = "myket://comment?id="+ packageName;
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(commentUri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                } else {
                    toastStr = "ابتدا مایکت را نصب کنید";
                }
                break;

            case 3:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setPackage("ir.tgbs.android.iranapp");
                // Extra query parameters on the deep link ask the store for its comment screen; a
                // missing store ends in a caught ActivityNotFoundException.
                i.setData(Uri.parse("iranapps://app/" + packageName + "?a=comment&r=5"));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try { startActivity(i); } catch (ActivityNotFoundException e) { }

                return;

            case 4:
                Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task, so returning goes back to this app.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);

                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;

            case 5:
                if (isPackageInstalled("net.jhoobin.jhub.charkhune", packageManager)) {

                    try {
                        storeIntent = new Intent(Intent.ACTION_VIEW);
                        storeIntent.setData(Uri.parse("jhoobin://comment?q=" + packageName));
                        storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(storeIntent);
                        return;

                    } catch (Exception e) {
                        return;
                    }

                } else {
                    toastStr = "ابتدا چارخونه را نصب کنید";
                }
                break;

            default:
                return;
        }

        // Reached only by types 1, 2 and 5 when their store app is not installed.
        Toast toast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Set to the running Application in onCreate; null before that.
     */
    public static G instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // appContext, resources and packageName are assigned before initMarketCode and the
        // animation loading, because both read these fields.
        appContext = this.getApplicationContext();
        resources = this.getResources();
        instance = this;
        new Handler();
        packageName = this.getPackageName();
        initMarketCode();

        // Each animation is inflated once here and kept in a static field for views to reuse,
        // instead of loading it per view.
        fadeInLongerAnim = AnimationUtils.loadAnimation(appContext, R.anim.fade_in_longer);
        AnimationUtils.loadAnimation(appContext, R.anim.fade_out);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_big_more);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_less);
        AnimationUtils.loadAnimation(appContext, R.anim.enter_item);
        answerAnimation = AnimationUtils.loadAnimation(appContext, R.anim.expand_big_animation);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_infinite);
        shakeAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake);
        AnimationUtils.loadAnimation(appContext, R.anim.enter_jump);
        enterJumpSlowAnim = AnimationUtils.loadAnimation(appContext, R.anim.enter_jump_slow);
        AnimationUtils.loadAnimation(appContext, R.anim.shake_infinite);
        shakeInfiniteRingingAnim = AnimationUtils.loadAnimation(appContext, R.anim.shake_infinite_ringing);
        vibrateAnim = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim);
        vibrateAnim2 = AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim2);
        dropAnim = AnimationUtils.loadAnimation(appContext, R.anim.drop_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_1);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_2);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_3);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_4);
        AnimationUtils.loadAnimation(appContext, R.anim.scale_anim);
        expandReverseAnimalFoodAnim = AnimationUtils.loadAnimation(appContext, R.anim.expand_reverse_animal_food);
        AnimationUtils.loadAnimation(appContext, R.anim.left_gallery_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.right_gallery_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.slide_in_left);
        AnimationUtils.loadAnimation(appContext, R.anim.slide_out_left);
        AnimationUtils.loadAnimation(appContext, R.anim.slide_in_right);
        AnimationUtils.loadAnimation(appContext, R.anim.slide_out_right);
        AnimationUtils.loadAnimation(appContext, R.anim.scale_fade_anim);
        clickAnim = AnimationUtils.loadAnimation(appContext, R.anim.click_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.scale_big_fade_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.alpha_repeat);
        AnimationUtils.loadAnimation(appContext, R.anim.drop_bounce_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.vibrate_slow_infinite);
        AnimationUtils.loadAnimation(appContext, R.anim.vibrate_anim_by_timer);
        playMusicFadeOutScaleAnim = AnimationUtils.loadAnimation(appContext, R.anim.play_music_fade_out_scale_anim);
        playMusicFadeOutScaleAnim2 = AnimationUtils.loadAnimation(appContext, R.anim.play_music_fade_out_scale_anim2);
        AnimationUtils.loadAnimation(appContext, R.anim.expand_fade_txt_music_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.fall_down);
        AnimationUtils.loadAnimation(appContext, R.anim.shake_anim);
        clickFastAnim = AnimationUtils.loadAnimation(appContext, R.anim.click_anim_fast);
        zoomInAnim = AnimationUtils.loadAnimation(appContext, R.anim.zoom_in_anim);
        zoomOutAnim = AnimationUtils.loadAnimation(appContext, R.anim.zoom_out_anim);
        AnimationUtils.loadAnimation(appContext, R.anim.fade_in_timer_anim);

        // windowManager must be set before the display lookup below, and layoutInflater is kept
        // static for code that has no Activity at hand.
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Fonts are read once from the assets' fonts folder and shared through static Typeface
        // fields.
        englishFont = Typeface.createFromAsset(getAssets(), "fonts/comic_english.ttf");
        persianTypeface = Typeface.createFromAsset(getAssets(), "fonts/iranSansLight.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/iranSansBold.ttf");
        titleFont = Typeface.createFromAsset(getAssets(), "fonts/laleh_zar.otf");

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Width and height are read in pixels only once, at startup, so they reflect the
        // orientation the app launched in.
        display = windowManager.getDefaultDisplay(); // Get Screen Resolution
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

    }

    /**
     * The only instance field in the group; the others are static.
     */
    public Display display;
    public static LayoutInflater layoutInflater;
    public static WindowManager windowManager;

    public static Context appContext;
    public static Resources resources;
    public static MediaPlayer mediaPlayer;

    public static String packageName;

    /**
     * Defaults to 4. Different helpers handle different ranges: openMarketPage and rateApp handle
     * 1–5, shareApp handles 1–6, openDeveloperPage handles 1–2 and initMarketCode handles 1–4.
     */
    public static int marketType = 4;
    /**
     * Derived from marketType and packageName by initMarketCode during onCreate.
     */
    public static int marketCode;

    public static String paintingDir;
    public static String coloringDir;
    public static String videoDir;

    public static String introduceOrigamiDir;
    public static String realOrigamiDir;
    public static String realDrawDir;
    public static String realHandPrintDir;
    public static String realStatueDir;
    public static String realCreativityDir;


    static {
        // These relative paths are set when the class loads, before onCreate runs; the folders
        // whose names start with a dot are hidden from normal listings on Unix-like systems.
        paintingDir = "Documents/mr_rooster/painting";
        coloringDir = "Documents/mr_rooster/coloring";
        videoDir = "Documents/mr_rooster/video";
        introduceOrigamiDir = "mr_rooster/introduce_real_origami";

        realOrigamiDir = "Documents/mr_rooster/.real_origami";
        realDrawDir = "Documents/mr_rooster/.real_draw";
        realHandPrintDir = "Documents/mr_rooster/.real_hand_print";
        realStatueDir = "Documents/mr_rooster/.real_statue";
        realCreativityDir = "Documents/mr_rooster/.real_creativity";

    }

    /**
     * Filled in from the default display in onCreate; zero before that.
     */
    public static int screenWidth, screenHeight;
    public static Typeface englishFont, boldFont, titleFont, customFont, persianTypeface;
    /**
     * isMusicPlaying is reset to false when a playRawSound sound completes; nothing in this class
     * sets it to true.
     */
    public static boolean settingFlag, stateFlag, isMusicPlaying;
    /** The toy phone's idle-call state, shared by its screen and fragments. */
    public static boolean callTimerActive, userTouched, callsBlocked;

    /**
     * Assigned in onCreate from the anim resources; these fields are null until then.
     */
    public static Animation fadeInLongerAnim, shakeAnim, enterJumpSlowAnim, shakeInfiniteRingingAnim, vibrateAnim, vibrateAnim2, expandReverseAnimalFoodAnim;
    public static Animation dropAnim, clickAnim, playMusicFadeOutScaleAnim, playMusicFadeOutScaleAnim2, clickFastAnim, zoomInAnim, zoomOutAnim;
    public static Animation answerAnimation;

}
