/*
 * Runs the app's main screen: a wide farm scene, a play-all music player, and dialogs for
 * permissions, updates, news and exit. onCreate binds the views, loads song and settings data,
 * wires the click handlers and calls buildScene last; buildScene stacks eight screen-wide
 * backgrounds with clouds, decorations and tappable pictures that open ActivityOriginalPic at
 * their position. Each cloud drifts through a Handler step that reposts itself until cloudsStopped
 * is set by onBackPressed or onDestroy. Playback goes through the shared G.mediaPlayer: playNext
 * and playPrevious move currentTrack through musicRawIds, each finished track starts the next, and
 * a phone-state listener stops playback when a call rings or is answered. Several preference files
 * are read through the one prefs field, so it holds whichever file was opened last.
 */
package com.sybevio.entertainment.mr_rooster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pushpole.sdk.PushPole;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityMain extends BaseActivity {
    /**
     * Opened by checkNewVersion on the "app_data" file, where the last version code that showed
     * the news dialog is kept.
     */
    SharedPreferences appPrefs2;
    /**
     * Reused for three files: default preferences in verifyAppSetup, "ANIMALSETTINGS1" in
     * loadSettings, and "AD" in getAdVersion and saveAdVersion. Any code that reads it must assign
     * it first and not rely on the file it last pointed to.
     */
    private SharedPreferences prefs;
    /**
     * Editor on appPrefs2, created in checkNewVersion before the version code is written.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * nextButton and prevButton are shown only while play-all runs, and the play-all handler
     * treats prevButton's visibility as its on/off state.
     */
    public ImageView nextButton, prevButton, playAllButton, homePlayButton;
    /**
     * Shows the current track as "n / total" with n counted from one, e.g. "1 / 69" after the
     * first playNext.
     */
    public TextView repeatAllText;
    /**
     * remoteVersionCode is compared with the built-in code 18 in onCreate. cachedAdVersion is the
     * ad image version the exit dialog compares with the stored one for the market code. Both are
     * static and are only read here.
     */
    public static int remoteVersionCode, cachedAdVersion;
    /**
     * Holds the play-all controls; hidden when the animal tools screen opens or the exit dialog
     * appears.
     */
    public LinearLayout playAllLayout;
    public RelativeLayout mainLayout;
    /**
     * Static handle set in onCreate; click handlers pass it to G.instance and to the permission
     * request as the activity.
     */
    public static ActivityMain mainActivity;
    /**
     * Shown in the news dialog after each "-" is replaced by a line break followed by " - ".
     */
    String slogan = "If you love nature, plant a tree and install Mr Rooster-Graphic improved";
    /**
     * Refilled on every call to checkStoragePermissions with the storage read and write
     * permissions.
     */
    String[] permissions;
    /**
     * oldCode is the version code last stored in "app_data" (default 1) and newCode is the
     * built-in 18. The news dialog appears when newCode is the larger one.
     */
    int oldCode, newCode;
    /**
     * Index i holds 1 when raw resource music<i> exists and 0 when it does not. Index 0 is a
     * placeholder, so after loadAvailableMusic the list has 76 entries.
     */
    ArrayList<Integer> availableMusic = new ArrayList<>();
    /**
     * One entry per song number from 1 to 75, built by loadSongList.
     */
    private ArrayList<MusicItem> musicItems = new ArrayList<>();
    /**
     * Index into musicRawIds of the current track. -1 means none yet, so the first playNext lands
     * on index 0.
     */
    int currentTrack = -1;
    /**
     * Wrap target for playPrevious: stepping back past index 0 lands on trackLimit - 1, which is
     * 68, the last index of the 69-entry musicRawIds.
     */
    int trackLimit = 69;
    /**
     * Static ad fields that onBackPressed passes into showExitDialog. Empty strings hide the ad
     * because they contain no "http".
     */
    public static String adText = "";
    public static String adLink = "";
    public static String adImageUrl = "";
    /**
     * Call-state listener created each time play-all starts. It is unregistered by stopPlayback,
     * by the play-all toggle and by onDestroy.
     */
    PhoneStateListener phoneListener;
    /** Set when the screen is left or the exit dialog opens; stops every cloud loop. */
    boolean cloudsStopped;
    /** Drift direction of cloud_8: 0 right, 1 left. */
    int cloud8Direction;
    /**
     * Bound from R.id.sb; nothing in this class moves or reads it.
     */
    public SeekBar seekBar;
    /**
     * Play-all order, 69 entries. Numbers 51, 59, 60, 65, 67 and 74 are absent, so the position
     * shown in repeatAllText differs from the file number after 50: position 51 plays music52.
     */
    int[] musicRawIds = {R.raw.music1, R.raw.music2, R.raw.music3, R.raw.music4, R.raw.music5, R.raw.music6,
            R.raw.music7, R.raw.music8, R.raw.music9, R.raw.music10,
            R.raw.music11, R.raw.music12, R.raw.music13, R.raw.music14, R.raw.music15, R.raw.music16,
            R.raw.music17, R.raw.music18, R.raw.music19, R.raw.music20,
            R.raw.music21, R.raw.music22, R.raw.music23, R.raw.music24, R.raw.music25, R.raw.music26,
            R.raw.music27, R.raw.music28, R.raw.music29, R.raw.music30,
            R.raw.music31, R.raw.music32, R.raw.music33, R.raw.music34, R.raw.music35, R.raw.music36,
            R.raw.music37, R.raw.music38, R.raw.music39, R.raw.music40,
            R.raw.music41, R.raw.music42, R.raw.music43, R.raw.music44, R.raw.music45, R.raw.music46,
            R.raw.music47, R.raw.music48, R.raw.music49, R.raw.music50,
            R.raw.music52, R.raw.music53, R.raw.music54, R.raw.music55, R.raw.music56, R.raw.music57,
            R.raw.music58, R.raw.music61, R.raw.music62, R.raw.music63,
            R.raw.music64, R.raw.music66, R.raw.music68, R.raw.music69, R.raw.music70, R.raw.music71,
            R.raw.music72, R.raw.music73, R.raw.music75};


    /**
     * Stops playback and its call listener and puts the controls back in the stopped state. Hiding
     * prevButton is what makes the next play-all tap start again.
     */
    private void stopPlayback() {
        // Releases the current player through G before the listener is dropped, so nothing keeps
        // playing once a call arrives.
        G.stopSound();
        // getSystemService may return null on a device without a telephony service, hence the
        // check.
        TelephonyManager t = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (t != null) {
            t.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // With prevButton gone, the next tap on play-all takes the start branch again.
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        // Puts the play icon back in place of the pause icon.
        playAllButton.setImageResource(R.drawable.icon_play_all);
    }

    /**
     * Lays out the whole scene once from onCreate, after inflater and rootLayout are set. Children
     * draw in the order they are added, so later pictures cover earlier decorations; that is why
     * pa_6 onward follow the clouds and the tree, and why pa_43 comes after water_3. The last
     * argument of each addPicture is the position passed to ActivityOriginalPic, the picture
     * number minus one, e.g. pa_12 opens position 11.
     */
    private void buildScene() {
        // Clears earlier children so that a repeated call does not stack a second scene on the
        // first.
        rootLayout.removeAllViews();
        // Each layer is one screen wide and sits one screen further right. After the eighth call
        // rootLayout is 8 × screenWidth wide, e.g. 8640 px on a 1080 px screen.
        addBackgroundLayer(0, R.drawable.back_main_1);
        addBackgroundLayer(screenWidth, R.drawable.back_main_2);
        addBackgroundLayer(screenWidth * 2, R.drawable.back_main_3);
        addBackgroundLayer(screenWidth * 3, R.drawable.back_main_4);
        addBackgroundLayer(screenWidth * 4, R.drawable.back_main_5);
        addBackgroundLayer(screenWidth * 5, R.drawable.back_main_6);
        addBackgroundLayer(screenWidth * 6, R.drawable.back_main_7);
        addBackgroundLayer(screenWidth * 7, R.drawable.back_main_8);

        // Sizes and offsets are fractions of the screen. With screenWidth 1080 and screenHeight
        // 1920, pa_1 is 180 × 640 px at x 54, y 640.
        addPicture((screenWidth / 6), (screenHeight / 3), screenWidth / 20, (screenHeight / 3), R.drawable.pa_1, 0);
        addPicture(screenWidth / 7, (screenHeight / 4), (screenWidth / 21), (int) (screenHeight / 1.4), R.drawable.pa_2, 1);
        addPicture(screenWidth / 7, (screenHeight / 4), (screenWidth / 5), (int) (screenHeight / 1.5), R.drawable.pa_3, 2);
        addPicture(screenWidth / 7, (screenHeight / 4), (int) (screenWidth / 2.7), (int) (screenHeight / 1.6), R.drawable.pa_4, 3);
        addPicture(screenWidth / 5, (int) (screenHeight / 2.5), (int) (screenWidth / 2.7), (screenHeight / 4), R.drawable.pa_5, 4);
        // Each cloud gets a "cloud_N" tag. addDecoration starts a drift loop for every one, but
        // setTranslationCloud moves only cloud_1 to cloud_10.
        addDecoration((screenWidth / 7), (screenHeight / 8), screenWidth, (screenHeight / 25), R.drawable.cloud, "cloud_3");
        // The sun is square, one tenth of the screen width on each side, and receives the pulse
        // animation in addDecoration.
        addDecoration((screenWidth / 10), (screenWidth / 10), (int) (screenWidth + (screenWidth / 1.3d)), 0, R.drawable.sun, "sun");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth / 14), (screenHeight / 25), R.drawable.cloud, "cloud_1");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_2");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth / 2) + screenWidth, (screenHeight / 25), R.drawable.cloud, "cloud_4");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 2), (screenHeight / 15), R.drawable.cloud, "cloud_5");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth * 2) + (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_6");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 3), (screenHeight / 25), R.drawable.cloud, "cloud_7");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth * 3) + (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_8");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 4), (screenHeight / 15), R.drawable.cloud, "cloud_9");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth * 4) + (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_10");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 5), (screenHeight / 25), R.drawable.cloud, "cloud_11");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth * 5) + (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_12");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 6), (screenHeight / 15), R.drawable.cloud, "cloud_13");
        addDecoration((screenWidth / 8), (screenHeight / 9), (screenWidth * 6) + (screenWidth / 2), (screenHeight / 25), R.drawable.cloud, "cloud_14");
        addDecoration((screenWidth / 7), (screenHeight / 8), (screenWidth * 7), (screenHeight / 15), R.drawable.cloud, "cloud_15");
        // The int cast applies to the double sum: with a 1080 px screen, 7560 + 720.0 gives x
        // 8280.
        addDecoration((screenWidth / 8), (screenHeight / 9), (int) ((screenWidth * 7) + (screenWidth / 1.5d)), (screenHeight / 25), R.drawable.cloud, "cloud_16");
        // Three decorations share the "water" tag. Only "sun" and tags containing "cloud" get
        // special handling in addDecoration.
        addDecoration((screenWidth / 4), (screenHeight / 6), (screenWidth / 2), (int) (screenHeight / 1.2), R.drawable.water_1, "water");
        addDecoration((screenWidth / 3), (int) (screenHeight / 1.5d), (int) (screenWidth * 1.95d), (screenHeight / 15), R.drawable.tree, "tree");
        addDecoration((screenWidth / 4), (int) (screenHeight / 1.7d), (screenWidth * 3), (screenHeight / 15), R.drawable.windmills, "windmills");
        addDecoration((screenWidth / 5), (int) (screenHeight / 1.8d), (screenWidth * 7), (screenHeight / 15), R.drawable.farmer, "farmer");
        // From here on, pictures are added after the decorations, so they draw on top of the
        // clouds, water, tree, windmills and farmer.
        addPicture(screenWidth / 7, screenHeight / 4, (int) (screenWidth / 1.8d), (int) (screenHeight / 1.4d), R.drawable.pa_6, 5);
        addPicture(screenWidth / 7, screenHeight / 4, (int) (screenWidth / 4.4d), (int) (screenHeight / 2.7d), R.drawable.pa_7, 6);
        addPicture(screenWidth / 5, screenHeight / 3, (int) (screenWidth / 1.7d), (int) (screenHeight / 2.6d), R.drawable.pa_8, 7);
        addPicture(screenWidth / 5, screenHeight / 3, (int) (screenWidth / 1.3d), screenHeight / 4, R.drawable.pa_9, 8);
        addPicture(screenWidth / 5, screenHeight / 3, (int) (screenWidth / 1.3d), (int) (screenHeight / 1.5d), R.drawable.pa_10, 9);
        // The house goes in before pa_11 to pa_19, so those pictures in the second screen draw
        // over it.
        addDecoration(screenWidth / 3, screenHeight / 2, (screenWidth / 20) + screenWidth, screenHeight / 15, R.drawable.house, "house");
        addPicture(screenWidth / 7, screenHeight / 4, (screenWidth / 21) + screenWidth, (int) (screenHeight / 2.1d), R.drawable.pa_11, 10);
        addPicture(screenWidth / 4, (int) (screenHeight / 2.5d), (screenWidth / 4) + screenWidth, (int) (screenHeight / 2.3d), R.drawable.pa_12, 11);
        addPicture(screenWidth / 6, screenHeight / 4, (screenWidth / 21) + screenWidth, (int) (screenHeight / 1.4d), R.drawable.pa_13, 12);
        addPicture((int) (screenWidth / 5.2d), (int) (screenHeight / 2.5d), (screenWidth / 2) + screenWidth, (int) (screenHeight / 3.8d), R.drawable.pa_14, 13);
        addPicture(screenWidth / 6, screenHeight / 4, (int) (screenWidth + (screenWidth / 5.1d)), (int) (screenHeight / 1.4d), R.drawable.pa_15, 14);
        addPicture(screenWidth / 8, (int) (screenHeight / 4.5d), (screenWidth / 2) + screenWidth, (int) (screenHeight / 1.3d), R.drawable.pa_16, 15);
        addPicture(screenWidth / 6, screenHeight / 3, (int) (screenWidth + (screenWidth / 1.3d)), (int) (screenHeight / 3.3d), R.drawable.pa_17, 16);
        addPicture((int) (screenWidth / 4.5d), (int) (screenHeight / 2.7d), (int) (screenWidth + (screenWidth / 1.6d)), (int) (screenHeight / 1.7d), R.drawable.pa_18, 17);
        addPicture((int) (screenWidth / 6.5d), (int) (screenHeight / 3.5d), (int) (screenWidth + (screenWidth / 1.1d)), (int) (screenHeight / 1.6d), R.drawable.pa_19, 18);
        addPicture(screenWidth / 7, screenHeight / 4, (int) ((screenWidth * 2) + (screenWidth / 2.5d)), (int) (screenHeight / 1.5d), R.drawable.pa_20, 19);
        addPicture((int) (screenWidth / 6.5d), (int) (screenHeight / 3.5d), (screenWidth * 2) + (screenWidth / 6), (int) (screenHeight / 2.8d), R.drawable.pa_21, 20);
        addPicture((int) (screenWidth / 7.9d), (int) (screenHeight / 4.9d), (screenWidth * 2) + (screenWidth / 7), screenHeight / 12, R.drawable.pa_22, 21);
        addPicture((int) (screenWidth / 5.5d), screenHeight / 3, (screenWidth * 2) + (screenWidth / 3), screenHeight / 3, R.drawable.pa_23, 22);
        addPicture(screenWidth / 5, screenHeight / 3, (int) ((screenWidth * 2) + (screenWidth / 1.8d)), (int) (screenHeight / 3.5d), R.drawable.pa_24, 23);
        addPicture((int) (screenWidth / 5.1d), (int) (screenHeight / 2.1d), (int) ((screenWidth * 2) + (screenWidth / 1.3d)), (int) (screenHeight / 1.9d), R.drawable.pa_25, 24);
        addPicture((int) (screenWidth / 6.5d), (int) (screenHeight / 3.5d), (int) ((screenWidth * 2) + (screenWidth / 1.2d)), screenHeight / 12, R.drawable.pa_26, 25);
        addPicture(screenWidth / 6, screenHeight / 3, (screenWidth * 2) + (screenWidth / 5), (int) (screenHeight / 1.5d), R.drawable.pa_27, 26);
        addPicture(screenWidth / 8, screenHeight / 5, (screenWidth * 2) + (screenWidth / 12), (int) (screenHeight / 1.6d), R.drawable.pa_28, 27);
        addPicture(screenWidth / 6, screenHeight / 3, (int) ((screenWidth * 2) + (screenWidth / 1.8d)), (int) (screenHeight / 1.6d), R.drawable.pa_29, 28);
        addPicture((int) (screenWidth / 7.5d), (int) (screenHeight / 4.5d), (screenWidth * 3) + (screenWidth / 24), (int) (screenHeight / 1.4d), R.drawable.pa_30, 29);
        addPicture((int) (screenWidth / 7.5d), (int) (screenHeight / 4.5d), (int) ((screenWidth * 3) + (screenWidth / 2.6d)), (int) (screenHeight / 1.6d), R.drawable.pa_31, 30);
        addPicture((int) (screenWidth / 6.5d), (int) (screenHeight / 3.5d), (int) ((screenWidth * 3) + (screenWidth / 4.5d)), screenHeight / 3, R.drawable.pa_32, 31);
        addPicture(screenWidth / 6, screenHeight / 3, (int) ((screenWidth * 3) + (screenWidth / 1.7d)), screenHeight / 3, R.drawable.pa_33, 32);
        addPicture(screenWidth / 6, screenHeight / 3, (int) ((screenWidth * 3) + (screenWidth / 4.8d)), (int) (screenHeight / 1.6d), R.drawable.pa_34, 33);
        addPicture(screenWidth / 5, (int) (screenHeight / 2.6d), (int) ((screenWidth * 3) + (screenWidth / 1.3d)), (int) (screenHeight / 1.8d), R.drawable.pa_35, 34);
        // water_2 goes in before pa_36 to pa_39, so those pictures draw above it.
        addDecoration((screenWidth / 4), (screenHeight / 5), (screenWidth * 3) + (screenWidth / 2), (int) (screenHeight / 1.3d), R.drawable.water_2, "water");
        addPicture((screenWidth / 7), screenHeight / 4, (int) ((screenWidth * 3) + (screenWidth / 1.8d)), (int) (screenHeight / 1.5d), R.drawable.pa_36, 35);
        addPicture((screenWidth / 4), (int) (screenHeight / 2.6d), (int) ((screenWidth * 3) + (screenWidth / 1.3d)), (int) (screenHeight / 5.3d), R.drawable.pa_37, 36);
        addPicture((int) (screenWidth / 6.7d), (int) (screenHeight / 4.5d), (int) ((screenWidth * 3) + (screenWidth / 1.45d)), screenHeight / 17, R.drawable.pa_38, 37);
        addPicture(screenWidth / 6, screenHeight / 4, (int) ((screenWidth * 3) + (screenWidth / 2.9d)), screenHeight / 3, R.drawable.pa_39, 38);
        addPicture((int) (screenWidth / 4.5d), (int) (screenHeight / 2.5d), (screenWidth * 4) + (screenWidth / 4), (int) (screenHeight / 5.5d), R.drawable.pa_40, 39);
        addPicture(screenWidth / 7, screenHeight / 4, (screenWidth * 4) + (screenWidth / 10), screenHeight / 10, R.drawable.pa_41, 40);
        addPicture(screenWidth / 7, screenHeight / 4, (int) ((screenWidth * 4) + (screenWidth / 1.1d)), (int) (screenHeight / 1.4d), R.drawable.pa_42, 41);
        addPicture(screenWidth / 5, (int) (screenHeight / 2.5d), (int) ((screenWidth * 4) + (screenWidth / 1.6d)), screenHeight / 5, R.drawable.pa_44, 43);
        addPicture((int) (screenWidth / 6.8d), (int) (screenHeight / 3.8d), (int) ((screenWidth * 4) + (screenWidth / 1.25d)), screenHeight / 3, R.drawable.pa_45, 44);
        addPicture((int) (screenWidth / 6.5d), (int) (screenHeight / 3.5d), (int) ((screenWidth * 4) + (screenWidth / 1.3d)), (int) (screenHeight / 1.5d), R.drawable.pa_46, 45);
        addPicture((int) (screenWidth / 5.3d), (int) (screenHeight / 2.3d), (int) ((screenWidth * 4) + (screenWidth / 1.9d)), (int) (screenHeight / 1.9d), R.drawable.pa_47, 46);
        addPicture(screenWidth / 7, screenHeight / 4, (int) ((screenWidth * 4) + (screenWidth / 2.8d)), (int) (screenHeight / 1.5d), R.drawable.pa_48, 47);
        addDecoration((int) (screenWidth / 3.5d), (int) (screenHeight / 4.5d), screenWidth * 4, (int) (screenHeight / 1.3d), R.drawable.water_3, "water");
        addPicture(screenWidth / 6, (int) (screenHeight / 3.5d), (screenWidth * 4) + (screenWidth / 20), (int) (screenHeight / 1.6d), R.drawable.pa_49, 48);
        // pa_43 is added out of number order, after water_3, so it draws above that water. It
        // still opens position 42.
        addPicture(screenWidth / 6, screenHeight / 3, (int) ((screenWidth * 4) + (screenWidth / 4.9d)), screenHeight / 2, R.drawable.pa_43, 42);
        addPicture(screenWidth / 8, screenHeight / 5, (screenWidth * 5) + (screenWidth / 3), screenHeight / 11, R.drawable.pa_50, 49);
        addPicture(screenWidth / 8, screenHeight / 5, (screenWidth * 5) + (screenWidth / 7), screenHeight / 15, R.drawable.pa_51, 50);
        addPicture(screenWidth / 8, screenHeight / 5, (int) ((screenWidth * 5) + (screenWidth / 1.1d)), (int) (screenHeight / 1.3d), R.drawable.pa_52, 51);
        addPicture(screenWidth / 6, screenHeight / 3, (screenWidth * 5) + (screenWidth / 20), (int) (screenHeight / 1.6d), R.drawable.pa_53, 52);
        addPicture(screenWidth / 8, screenHeight / 5, (int) ((screenWidth * 5) + (screenWidth / 3.2d)), (int) (screenHeight / 1.8d), R.drawable.pa_54, 53);
        addPicture(screenWidth / 7, screenHeight / 3, (int) ((screenWidth * 5) + (screenWidth / 1.4d)), (int) (screenHeight / 3.3d), R.drawable.pa_55, 54);
        addPicture(screenWidth / 7, screenHeight / 3, (int) ((screenWidth * 5) + (screenWidth / 2.1d)), (int) (screenHeight / 3.5d), R.drawable.pa_56, 55);
        addPicture(screenWidth / 7, (int) (screenHeight / 3.5d), (screenWidth * 5) + (screenWidth / 3), (int) (screenHeight / 1.4d), R.drawable.pa_57, 56);
        addPicture(screenWidth / 7, (int) (screenHeight / 3.5d), (int) ((screenWidth * 5) + (screenWidth / 1.4d)), (int) (screenHeight / 1.4d), R.drawable.pa_58, 57);
        addPicture(screenWidth / 6, (int) (screenHeight / 2.5d), (int) ((screenWidth * 5) + (screenWidth / 1.9d)), (int) (screenHeight / 1.7d), R.drawable.pa_59, 58);
        addPicture(screenWidth / 8, screenHeight / 5, (screenWidth * 6) + (screenWidth / 15), (int) (screenHeight / 3.2d), R.drawable.pa_60, 59);
        addPicture(screenWidth / 8, screenHeight / 4, (screenWidth * 6) + (screenWidth / 26), screenHeight / 22, R.drawable.pa_61, 60);
        addPicture(screenWidth / 6, (int) (screenHeight / 2.5d), (int) ((screenWidth * 6) + (screenWidth / 1.2d)), (int) (screenHeight / 1.7d), R.drawable.pa_62, 61);
        addPicture((int) (screenWidth / 4.5d), screenHeight / 2, (screenWidth * 6) + (screenWidth / 2), screenHeight / 6, R.drawable.pa_63, 62);
        addPicture(screenWidth / 6, (int) (screenHeight / 2.5d), (int) ((screenWidth * 6) + (screenWidth / 1.3d)), screenHeight / 6, R.drawable.pa_64, 63);
        addPicture((int) (screenWidth / 5.5d), (int) (screenHeight / 2.1d), screenWidth * 6, (int) (screenHeight / 1.7d), R.drawable.pa_65, 64);
        addPicture(screenWidth / 4, screenHeight / 2, (int) ((screenWidth * 6) + (screenWidth / 3.6d)), screenHeight / 2, R.drawable.pa_66, 65);
        addPicture(screenWidth / 6, (int) (screenHeight / 2.5d), (int) ((screenWidth * 6) + (screenWidth / 1.6d)), (int) (screenHeight / 1.7d), R.drawable.pa_67, 66);
        addPicture(screenWidth / 4, screenHeight / 2, (int) ((screenWidth * 7) + (screenWidth / 1.3d)), (int) (screenHeight / 2.1d), R.drawable.pa_68, 67);
        addPicture((int) (screenWidth / 5.5d), (int) (screenHeight / 3.5d), (int) ((screenWidth * 7) + (screenWidth / 1.4d)), screenHeight / 18, R.drawable.pa_69, 68);
        addPicture(screenWidth / 5, screenHeight / 3, (int) ((screenWidth * 7) + (screenWidth / 1.7d)), (int) (screenHeight / 2.8d), R.drawable.pa_70, 69);
        addPicture(screenWidth / 5, screenHeight / 3, (int) ((screenWidth * 7) + (screenWidth / 2.1d)), (int) (screenHeight / 1.6d), R.drawable.pa_71, 70);
        addPicture(screenWidth / 5, screenHeight / 3, (int) ((screenWidth * 7) + (screenWidth / 2.8d)), (int) (screenHeight / 3.5d), R.drawable.pa_72, 71);
        addPicture(screenWidth / 5, screenHeight / 3, (screenWidth * 7) + (screenWidth / 25), (int) (screenHeight / 1.5d), R.drawable.pa_73, 72);
        addPicture(screenWidth / 5, screenHeight / 3, (screenWidth * 7) + (screenWidth / 5), screenHeight / 2, R.drawable.pa_74, 73);
        addPicture((int) (screenWidth / 6.5d), screenHeight / 4, (screenWidth * 7) + (screenWidth / 4), screenHeight / 25, R.drawable.pa_75, 74);
    }


    /**
     * Returns true only when both storage permissions are already granted. Otherwise it opens the
     * explanation dialog with just the missing ones and returns false; the system request happens
     * later, when the user taps the dialog's button.
     */
    private boolean checkStoragePermissions() {
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> neededPermissions = new ArrayList<>();

        for (String permission : permissions) {
            // Checked against the application context held in G, not against this activity.
            if (ContextCompat.checkSelfPermission(G.appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                neededPermissions.add(permission);
            }
        }
        if (!neededPermissions.isEmpty()) {
            String explanationMessage = G.resources.getString(R.string.warning_permission_text);
            showPermissionDialog(explanationMessage, neededPermissions);
            return false;
        }
        return true;
    }

    /**
     * Opens the default preferences, runs the storage permission check, then compares the running
     * package name with the one written into the code.
     */
    private void verifyAppSetup() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.getInt("key_prefBuildVR", 18);
        checkStoragePermissions();
        if (!G.packageName.equals("com.sybevio.entertainment.mr_rooster")) {
            // Never ends: keeps the app busy when it runs under another package name
            for (int index = 0; index < 10; index--) {
                Toast.makeText(G.appContext, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must run before setClickListeners, setLongClickListeners and buildScene, which all use these
     * fields. rootLayout is the container that buildScene fills.
     */
    private void bindViews() {
        mainLayout = findViewById(R.id.lnrMain);
        playAllLayout = findViewById(R.id.lnrPlayAllMusic);
        nextButton = findViewById(R.id.imgPlayMusicForward);
        prevButton = findViewById(R.id.imgPlayMusicBackward);
        playAllButton = findViewById(R.id.imgPlayAll);
        homePlayButton = findViewById(R.id.imgHomePlay);
        rootLayout = findViewById(R.id.rlt_drawing);
        seekBar = findViewById(R.id.sb);
        repeatAllText = findViewById(R.id.txtRepeatAll);
    }

    /**
     * Loads settings first and song availability second. The permission check runs last and may
     * open the permission dialog.
     */
    private void initialize() {
        loadSettings();
        loadAvailableMusic();
        verifyAppSetup();
    }

    /**
     * Builds one MusicItem per song number from 1 to 75, taking both text fields from the string
     * resource t_english<n>. The last argument is 1 when raw resource music<n> exists and 0
     * otherwise, because getIdentifier returns 0 for an unknown name.
     */
    private void loadSongList() {
        int index = 0;
        while (index < 75) {
            // Incremented before use, so the numbers run from 1 to 75, not 0 to 74.
            index += 1;
            musicItems.add(new MusicItem(getString(G.resources.getIdentifier("t_english" + index, "string", G.packageName)),
                    getString(G.resources.getIdentifier("t_english" + index, "string", G.packageName)),
                    index + "",
                    G.resources.getIdentifier("music" + index, "raw", G.packageName) != 0 ? 1 : 0));
        }

    }

    /**
     * Colors every match of constraint red in the view's current text and writes the spanned text
     * back. constraint is compiled as a regular expression, so characters such as "." or "(" act
     * as pattern syntax, not as literal text.
     */
    public void highlightMatches(TextView mTextView, String constraint) {
        String fullText = mTextView.getText().toString();
        SpannableString spannableString = new SpannableString(fullText);
        // Highlight all occurrences of the constraint
        Pattern pattern = Pattern.compile(constraint);
        Matcher matcher = pattern.matcher(spannableString);
        // Each match gets its own span. find resumes after the previous match, so spans never
        // overlap.
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D32F2F")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(spannableString);
    }

    /**
     * Shows the news dialog once per built-in code. On a fresh install oldCode is the default 1,
     * so 18 > 1 opens the dialog and stores 18; on the next launch 18 > 18 is false and nothing
     * shows.
     */
    public void checkNewVersion() {
        appPrefs2 = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        prefsEditor = appPrefs2.edit();
        oldCode = appPrefs2.getInt("oldcode", 1);
        newCode = 18;
        if (newCode > oldCode) {
            // The slogan becomes "...install Mr Rooster", then a new line reading " - Graphic
            // improved". showNewVersionDialog then colors the first part.
            String explanation = slogan.replace("-", "\n - ");
            showNewVersionDialog(explanation);
            // apply writes to disk in the background; the in-memory value changes at once.
            prefsEditor.putInt("oldcode", newCode).apply();
        }
    }

    /**
     * Sends a tap through onBackPressed, which opens the exit dialog instead of leaving.
     */
    public void btnclick(View view) {
        onBackPressed();
    }


    /**
     * Adds one tappable picture to rootLayout. The image is sized width × height and centered in
     * its inflated wrapper, and the wrapper is moved by translation to (startX, startY), so
     * positions are offsets, not layout margins.
     */
    public void addPicture(final int width, final int height, final int startX, final int startY, int resourceId, final int position) {
        // With a null root, inflate ignores the layout's own root layout_ attributes, and the
        // wrapper takes default parameters from rootLayout when added.
        View lin = inflater.inflate(R.layout.view_layout, null);
        ImageView imgMain = lin.findViewById(R.id.img_back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgMain.setLayoutParams(params);
        imgMain.setBackgroundResource(resourceId);
        lin.setTranslationY(startY);
        lin.setTranslationX(startX);
        // position is final so the listener can capture it; ActivityOriginalPic receives it as the
        // "position" extra.
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ActivityMain.this, ActivityOriginalPic.class);
                in.putExtra("position", position);
                startActivity(in);
            }
        });
        rootLayout.addView(lin);
    }

    /**
     * Adds one full-screen background translated to startX. Every call also sets rootLayout's
     * width to screenWidth + startX, so layers must be added from left to right: the last call
     * decides the final width.
     */
    public void addBackgroundLayer(int startX, int resourceId) {
        View lin = inflater.inflate(R.layout.view_layout, null);
        ImageView imgMain = lin.findViewById(R.id.img_back);
        // The image takes the full screen size, so each layer fills exactly one screen-wide slot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgMain.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth + startX, screenHeight);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(params2);
        imgMain.setBackgroundResource(resourceId);
        lin.setTranslationY(0);
        lin.setTranslationX(startX);
        rootLayout.addView(lin);
    }

    /**
     * Adds a decoration that does not respond to taps and tags its wrapper with tag. "sun" gets
     * the pulse animation, and any tag containing "cloud" starts the drift loop.
     */
    public void addDecoration(final int width, final int height, final int startX, final int startY, int resourceId, String tag) {
        View lin = inflater.inflate(R.layout.view_layout, null);
        ImageView imgMain = lin.findViewById(R.id.img_back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgMain.setLayoutParams(params);
        imgMain.setBackgroundResource(resourceId);
        lin.setTranslationY(startY);
        lin.setTranslationX(startX);
        // The tag goes on the wrapper, which is the view setTranslationCloud receives and reads
        // first.
        lin.setTag(tag);
        if (tag.equals("sun")) {
            imgMain.setAnimation(createPulseAnimation());
        }
        if (tag.contains("cloud")) {
            // Started before addView. The first step runs 5 ms later on the main thread, by which
            // time the view is already in rootLayout.
            setTranslationCloud(lin);
        }
        rootLayout.addView(lin);
    }


    /**
     * Leaves for the animal tools screen: hides the play-all controls, stops the sound, resets the
     * icon, then opens ActivityAnimalTools with a slide-left transition.
     */
    public void openAnimalTools() {
        playAllLayout.setVisibility(View.GONE);
        G.stopSound();
        playAllButton.setImageResource(R.drawable.icon_play_all);
        startActivity(new Intent(this, ActivityAnimalTools.class));
        com.blogspot.atifsoftwares.animatoolib.Animatoo.animateSlideLeft(this);
    }


    /**
     * Builds the exit dialog with six action buttons and an optional ad, stopping the sound as it
     * opens. The ad shows only when the image URL contains "http" and the link contains "http" or
     * "package_name:". Text and background colors are parsed only when the strings contain "#".
     */
    public void showExitDialog(String adText, String adImageUrl, String adLink, String adTextColor, String adBackgroundColor) {
        G.stopSound();
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_close_program);
        Button buttonExit = dialog.findViewById(R.id.btnExit);
        Button buttonVote = dialog.findViewById(R.id.btnVote);
        Button buttonAbout = dialog.findViewById(R.id.btnAboutUs);
        Button buttonContact = dialog.findViewById(R.id.btnDirectContact);
        Button buttonInstagram = dialog.findViewById(R.id.btnInstagram);
        Button buttonShare = dialog.findViewById(R.id.btnShare);
        TextView txtExplain = dialog.findViewById(R.id.txtExitText);
        ImageView imgLogo = dialog.findViewById(R.id.imgLogo);
        // The vote button's attention animation starts even when the next lines hide the button.
        buttonVote.startAnimation(G.vibrateAnim2);
        if (G.marketType == 6) {
            buttonVote.setVisibility(View.GONE);
        }
        final ImageView imgAd = dialog.findViewById(R.id.imgAd);
        TextView adTextV = dialog.findViewById(R.id.txtAd);
        LinearLayout adL = dialog.findViewById(R.id.lnrAd);
        adTextV.setTypeface(G.boldFont);
        final String imageUrl = adImageUrl;
        final String link = adLink;
        // The ad area spans the device width at half that height, e.g. 1080 × 540 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth(), (getScreenWidth() / 2));
        imgAd.setLayoutParams(params);
        adL.setLayoutParams(params);
        imgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                G.instance.openMarketPage(G.packageName, mainActivity);
            }
        });
        // Both clauses need "http" in the image URL. They differ only in the link, which is either
        // a web address or a "package_name:" store reference.
        if ((imageUrl.contains("http") && (link.contains("http"))) || (imageUrl.contains("http") && (link.contains("package_name:")))) {
            adL.setVisibility(View.VISIBLE);
            adTextV.setVisibility(View.VISIBLE);
            adTextV.setText(adText);
            if (adTextColor.contains("#")) {
                adTextV.setTextColor(Color.parseColor(adTextColor));
            }
            if (adBackgroundColor.contains("#")) {
                adL.setBackgroundColor(Color.parseColor(adBackgroundColor));
                adTextV.setBackgroundColor(Color.parseColor(adBackgroundColor));
            }
            // When the stored ad version for this market differs from cachedAdVersion, the image
            // is fetched past Picasso's memory and disk caches, so a new image at the same URL
            // appears, and the new version is saved. Otherwise normal caching applies.
            if (getAdVersion(G.marketCode) != cachedAdVersion) {
                RequestCreator requestCreator = Picasso.get().load(imageUrl);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE); // Skip the memory cache for this request
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE); // Skip the disk cache for this request
                requestCreator.into(imgAd);
                // saveAdVersion stores it only 100 ms later, so the next opening of the dialog
                // takes the cached path.
                saveAdVersion(cachedAdVersion, G.marketCode);
            } else {
                Picasso.get().load(imageUrl).into(imgAd);
            }
        } else {
            adL.setVisibility(View.GONE);
            adTextV.setVisibility(View.GONE);
        }
        // The ad block and its text behave the same way: a "package_name:" link opens that
        // package's store page with the prefix removed, and any other link opens through
        // ACTION_VIEW.
        adL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAd.startAnimation(G.clickFastAnim);
                if (link.contains("package_name:")) {
                    // Reads the static ActivityMain.adLink instead of the link parameter.
                    // onBackPressed passes that same field, so on that path the two match.
                    G.instance.openMarketPage(ActivityMain.adLink.replace("package_name:", ""), mainActivity);

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        adTextV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgAd.startAnimation(G.clickFastAnim);
                if (link.contains("package_name:")) {
                    G.instance.openMarketPage(ActivityMain.adLink.replace("package_name:", ""), mainActivity);

                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        // One listener serves all six buttons and dispatches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnAboutUs:
                        startActivity(new Intent(G.appContext, ActivityAboutUs.class));
                        com.blogspot.atifsoftwares.animatoolib.Animatoo.animateSlideLeft(ActivityMain.this);
                        break;
                    case R.id.btnExit:
                        // Calls the superclass directly, because this class's own onBackPressed
                        // would only reopen this dialog.
                        ActivityMain.super.onBackPressed();
                        break;
                    case R.id.btnInstagram:
                        G.instance.openInstagram();
                        break;
                    case R.id.btnShare:
                        G.instance.shareApp(mainActivity);
                        break;
                    case R.id.btnVote:
                        G.instance.rateApp();
                        break;
                    case R.id.btnDirectContact:
                        G.instance.openLockScreen(ActivityMain.this, "contact");
                        break;
                }
                // Every button closes the dialog after its action.
                dialog.dismiss();
            }
        };
        buttonExit.setOnClickListener(listener);
        buttonVote.setOnClickListener(listener);
        buttonAbout.setOnClickListener(listener);
        buttonContact.setOnClickListener(listener);
        buttonInstagram.setOnClickListener(listener);
        buttonShare.setOnClickListener(listener);
        dialog.show();
    }


    /**
     * Shows a cancelable message dialog with no title and the message in bold; a tap outside the
     * dialog also closes it.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView textExplain = dialog.findViewById(R.id.txtExplain);
        ImageView iv = dialog.findViewById(R.id.imgHeaderDialog);
        iv.setImageResource(R.drawable.icon_dialog_header);
        textExplain.setTypeface(G.boldFont);
        textExplain.setText(message);
    }


    /**
     * Explains why permissions are needed. Outside taps are disabled, but the back key can still
     * cancel it without any request. Tapping allow asks the system for exactly the permissions in
     * neededPermissions, then closes the dialog.
     */
    public void showPermissionDialog(String explanation, List<String> neededPermissions) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message_confirm);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView textExplain = dialog.findViewById(R.id.txtExplain);
        TextView allowButton = dialog.findViewById(R.id.btnOk);
        ImageView iv = dialog.findViewById(R.id.imgHeaderDialog);
        iv.setImageResource(R.drawable.icon_dialog_header);
        textExplain.setTypeface(G.boldFont);
        allowButton.setTypeface(G.boldFont);
        allowButton.setText(G.resources.getString(R.string.allow));
        textExplain.setText(explanation);
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list becomes an array of its own size. The permission result comes back with
                // request code 100.
                ActivityCompat.requestPermissions(mainActivity, neededPermissions.toArray(new String[neededPermissions.size()]), 100);
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the news dialog: a fixed header with the code 18, newLog as the body, and the slogan's
     * first line colored red. The highlight runs after setText because it rebuilds the text
     * already in the view.
     */
    public void showNewVersionDialog(String newLog) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_new_version);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView textExplain = dialog.findViewById(R.id.txtExplain);
        TextView textHeader = dialog.findViewById(R.id.txtHeaderNewVersion);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                dialog.dismiss();
            }
        });
        textHeader.setText("What's new in version :  18");
        textExplain.setText(newLog);
        // The phrase must match the text exactly, including case and the comma, or nothing is
        // colored.
        highlightMatches(textExplain, "If you love nature, plant a tree and install Mr Rooster");
    }


    /**
     * Offers an update. The update button opens this app's store page through G and leaves the
     * dialog open; the later button closes it.
     */
    public void showUpdateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm_cancel_update);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView textExplain = dialog.findViewById(R.id.txtExplain);
        Button btnUpdate = dialog.findViewById(R.id.btnOk);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        ImageView iv = dialog.findViewById(R.id.imgHeaderDialog);
        iv.setImageResource(R.drawable.icon_dialog_header);
        textExplain.setText(G.resources.getString(R.string.u_wanna_save));
        btnUpdate.setText(G.resources.getString(R.string.update));
        btnCancel.setText(G.resources.getString(R.string.later));
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                G.instance.openMarketPage(G.packageName, ActivityMain.this);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the exit dialog instead of leaving. Setting cloudsStopped also stops every cloud loop.
     */
    @Override
    public void onBackPressed() {
        cloudsStopped = true;
        // Hides the play-all controls and resets the icon; showExitDialog then stops the sound.
        // Nothing in this class sets cloudsStopped back to false, so the clouds stay still after
        // the dialog closes without exiting.
        playAllLayout.setVisibility(View.GONE);
        playAllButton.setImageResource(R.drawable.icon_play_all);
        showExitDialog(adText, adImageUrl, adLink, "#ffffff", "#000000");
    }

    /**
     * The order of steps matters. Views are bound before anything uses them, inflater and
     * mainActivity are set before dialogs and buildScene run, and buildScene comes last because it
     * needs both inflater and rootLayout.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        PushPole.initialize(this, false);
        setContentView(R.layout.activity_main);
        bindViews();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mainActivity = this;
        // remoteVersionCode is static and nothing in this method sets it, so the dialog appears
        // only when a value above 18 was stored in it earlier.
        if (18 < remoteVersionCode) {
            showUpdateDialog();
        }
        // The song list is filled before initialize loads settings and availability.
        loadSongList();
        initialize();
        setClickListeners();
        setLongClickListeners();
        checkNewVersion();
        loadPhrases();
        buildScene();
    }

    /**
     * cloudsStopped is set before teardown so that pending cloud steps do not repost themselves.
     */
    @Override
    protected void onDestroy() {
        cloudsStopped = true;
        G.stopSound();
        // phoneListener stays null until play-all first starts, so this check skips unregistering
        // when no listener was ever made.
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads settings every time this screen returns, so changes made on other screens take
     * effect without a restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The width comes from Resources.getSystem() display metrics, in pixels.
     */
    public int getScreenWidth() {
        G.appContext.getResources();
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


    /**
     * Copies the "ANIMALSETTINGS1" values into static SettingsState fields, with these defaults:
     * dialog off, sound mode 0, both names shown, original picture off.
     */
    public void loadSettings() {
        prefs = G.appContext.getApplicationContext().getSharedPreferences("ANIMALSETTINGS1", Context.MODE_PRIVATE);
        SettingsState.showDialog = prefs.getBoolean("DOSHOWDIALOG1", false);
        SettingsState.soundMode = prefs.getInt("SOUNDFORPLAY1", 0);
        SettingsState.showPersianName = prefs.getBoolean("SHOWPERSIANNAME1", true);
        SettingsState.showEnglishName = prefs.getBoolean("SHOWENGLISHNAME1", true);
        SettingsState.showOriginalPicture = prefs.getBoolean("DOSHOWORIGINALPICTURE1", false);
    }

    /**
     * Returns the ad image version stored for one market code under "IMAGEADVERSION" plus the
     * code, e.g. "IMAGEADVERSION3", or 0 when none is stored.
     */
    public int getAdVersion(int marketCode) {
        prefs = G.appContext.getSharedPreferences("AD", Context.MODE_PRIVATE);
        return prefs.getInt("IMAGEADVERSION" + marketCode, 0);
    }


    // Drifts the given cloud a little every 5 ms until the activity is leaving
    public void setTranslationCloud(final View cloud) {
        // cloudTurnX is one field shared by every cloud loop. It is reset here on every step,
        // and cloud_4 and later overwrite it. cloud_5 never sets it, so it compares against
        // whatever value the last step from any cloud left behind.
        cloudTurnX = screenWidth;
        // Each step moves the cloud 0.1 px and, by calling setTranslationCloud again, schedules
        // the next step 5 ms later, about 20 px per second at full pace. The loop ends only when
        // cloudsStopped is true or the tag has no branch.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          // Checked on every step, so setting cloudsStopped ends
                                          // each cloud at its next step without cancelling the
                                          // posted Runnables.
                                          if (!cloudsStopped) {
                                              String tag = cloud.getTag().toString();
                                              if (!tag.contains("cloud")) {
                                                  // Fallback for a view whose own tag lacks "cloud":
                                                  // the tag of its img_main child is used instead.
                                                  ImageView imgM = cloud.findViewById(R.id.img_main);
                                                  tag = imgM.getTag().toString();

                                              }
                                              // In each branch the flag value 0 drifts the cloud
                                              // right and 1 drifts it left. Each cloud turns
                                              // right once its translation falls below -800 px
                                              // and turns left once its x passes cloudTurnX.
                                              if (tag.equals("cloud_1")) {
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud1Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud1Direction = 1;
                                                  }
                                                  if (cloud1Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud1Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_2")) {
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud2Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud2Direction = 1;
                                                  }
                                                  if (cloud2Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud2Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_3")) {
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud3Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud3Direction = 1;
                                                  }
                                                  if (cloud3Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud3Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_4")) {
                                                  // Here cloud_4 moves the turn point to two screen
                                                  // widths. cloud_6 and cloud_7 do the same, cloud_8
                                                  // uses four, cloud_9 three and cloud_10 five.
                                                  cloudTurnX = screenWidth * 2;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud4Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud4Direction = 1;
                                                  }
                                                  if (cloud4Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud4Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_5")) {
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud5Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud5Direction = 1;
                                                  }
                                                  if (cloud5Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud5Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_6")) {
                                                  cloudTurnX = screenWidth * 2;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud6Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud6Direction = 1;
                                                  }
                                                  if (cloud6Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud6Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_7")) {
                                                  cloudTurnX = screenWidth * 2;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud7Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud7Direction = 1;
                                                  }
                                                  if (cloud7Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud7Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_8")) {
                                                  // cloud8Direction starts at 0, so cloud_8 first
                                                  // drifts right from three and a half screens until
                                                  // its x passes four screen widths, 4320 px on a 1080
                                                  // px screen. It then drifts left until its
                                                  // translation drops below -800.
                                                  cloudTurnX = screenWidth * 4;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud8Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud8Direction = 1;
                                                  }
                                                  if (cloud8Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud8Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_9")) {
                                                  cloudTurnX = screenWidth * 3;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud9Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud9Direction = 1;
                                                  }
                                                  if (cloud9Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud9Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else if (tag.equals("cloud_10")) {
                                                  cloudTurnX = screenWidth * 5;
                                                  if (cloud.getTranslationX() < -800) {
                                                      cloud10Direction = 0;
                                                  }
                                                  if (cloud.getX() > cloudTurnX) {
                                                      cloud10Direction = 1;
                                                  }
                                                  if (cloud10Direction == 0) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() + 0.1d));
                                                  } else if (cloud10Direction == 1) {
                                                      cloud.setTranslationX((float) (cloud.getTranslationX() - 0.1d));
                                                  }
                                              } else {
                                                  // cloud_11 to cloud_16 land here on their first step
                                                  // and never schedule another, so they stay where
                                                  // buildScene placed them.
                                                  return;
                                              }
                                              // Reposts with the same view. The first statement of
                                              // the method resets cloudTurnX to screenWidth before
                                              // the next step.
                                              setTranslationCloud(cloud);
                                          }
                                      }
                                  }
                , 5);

    }

    /**
     * Rebuilds the availability flags from scratch on each call. add(index, value) on a list whose
     * size equals index appends, so entries stay in number order: after music1 is found the list
     * starts [0, 1].
     */
    public void loadAvailableMusic() {
        availableMusic.clear();
        availableMusic.add(0, 0);
        int index = 1;
        while (index <= 75) {
            if (G.resources.getIdentifier("music" + index, "raw", G.packageName) != 0) {
                availableMusic.add(index, 1);
            } else {
                availableMusic.add(index, 0);
            }
            index += 1;
        }
    }


    /**
     * One listener handles all five views by id. A tap on homePlayButton opens the animal tools
     * screen. mainLayout's id matches no case, so its taps are consumed but do nothing.
     */
    public void setClickListeners() {
        View.OnClickListener listeners = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id != R.id.imgHomePlay) {
                    switch (id) {
                        case R.id.imgPlayAll:
                            playAllButton.startAnimation(G.clickFastAnim);
                            // Gone means stopped, so this branch starts play-all from the track
                            // after currentTrack and shows the controls and the pause icon.
                            if (prevButton.getVisibility() == View.GONE) {
                                showMessageDialog("Now you can turn off the phone screen and listen to the songs");
                                playNext();
                                prevButton.setVisibility(View.VISIBLE);
                                nextButton.setVisibility(View.VISIBLE);
                                playAllButton.setImageResource(R.drawable.icon_pause_all);
                                // A new listener is made on every start. A ringing call or an
                                // answered call both call stopPlayback, which unregisters this
                                // listener and resets the controls.
                                phoneListener = new PhoneStateListener() {
                                    @Override
                                    public void onCallStateChanged(int state, String incomingNumber) {
                                        if (state == TelephonyManager.CALL_STATE_RINGING) {
                                            stopPlayback();
                                        } else if (state != TelephonyManager.CALL_STATE_IDLE) {
                                            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                                                ActivityMain.this.stopPlayback();
                                            }
                                        }
                                        super.onCallStateChanged(state, incomingNumber);
                                    }
                                };
                                TelephonyManager t2 = (TelephonyManager) ActivityMain.this.getSystemService(TELEPHONY_SERVICE);
                                if (t2 != null) {
                                    t2.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                                }

                            } else {
                                // stopPlayback already unregisters phoneListener; the listen call
                                // below repeats that with the same listener.
                                stopPlayback();
                                TelephonyManager t1 = (TelephonyManager) ActivityMain.this.getSystemService(TELEPHONY_SERVICE);
                                if (t1 != null) {
                                    t1.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
                                }
                            }
                            break;
                        case R.id.imgPlayMusicBackward:
                            v.startAnimation(G.clickFastAnim);
                            playPrevious();
                            break;
                        case R.id.imgPlayMusicForward:
                            v.startAnimation(G.clickFastAnim);
                            playNext();
                            break;
                    }
                } else {
                    v.startAnimation(G.clickFastAnim);
                    openAnimalTools();
                }
            }
        };
        homePlayButton.setOnClickListener(listeners);
        nextButton.setOnClickListener(listeners);
        prevButton.setOnClickListener(listeners);
        mainLayout.setOnClickListener(listeners);
        playAllButton.setOnClickListener(listeners);
    }

    /**
     * Long press skips several tracks at once. The five-step shift is applied before the one-step
     * play call, so a long press moves six tracks: from index 10, forward plays index 16 and back
     * plays index 4.
     */
    public void setLongClickListeners() {
        View.OnLongClickListener longListeners = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.imgPlayMusicBackward:
                        // May go negative, and playPrevious then wraps. From index 2: 2 - 5 = -3,
                        // playPrevious makes it -4, and that becomes 68.
                        currentTrack -= 5;
                        prevButton.startAnimation(G.clickFastAnim);
                        playPrevious();

                        break;
                    case R.id.imgPlayMusicForward:
                        // May pass the end of the list, and playNext then restarts at 0 instead of
                        // carrying the remainder: from 66 it becomes 71, then 72, which is at
                        // least 69, so it resets to 0.
                        currentTrack += 5;
                        nextButton.startAnimation(G.clickFastAnim);
                        playNext();

                        break;
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        };
        nextButton.setOnLongClickListener(longListeners);
        prevButton.setOnLongClickListener(longListeners);
    }

    /**
     * Steps back one track, wrapping to the last index, shows "n / 69", and after G.stopSound puts
     * a new player in G. When that track finishes, playback continues forward through playNext.
     */
    public void playPrevious() {
        currentTrack--;
        if (currentTrack < 0) {
            currentTrack = trackLimit - 1;
        }
        if (currentTrack < 0) {
            currentTrack = trackLimit - 1;
        }
        repeatAllText.setText((currentTrack + 1) + " / " + musicRawIds.length);
        G.stopSound();
        G.mediaPlayer = MediaPlayer.create(this, musicRawIds[currentTrack]);
        // Sends the output to the music stream, so the media volume controls it.
        G.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        G.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    /**
     * Advances one track and restarts at index 0 after the last one. It updates the counter and
     * puts a new player in G whose completion calls playNext again, so play-all cycles through all
     * 69 tracks until stopped.
     */
    public void playNext() {
        currentTrack++;
        if (currentTrack >= musicRawIds.length) {
            currentTrack = 0;
        }
        G.resources.getResourceName(musicRawIds[currentTrack]).split("/");
        if (currentTrack >= musicRawIds.length) {
            currentTrack = 0;
        }
        repeatAllText.setText((currentTrack + 1) + " / " + musicRawIds.length);
        G.stopSound();
        G.mediaPlayer = MediaPlayer.create(this, musicRawIds[currentTrack]);
        G.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
        G.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }


    /**
     * Stores the ad image version for a market code 100 ms later through a Handler on the calling
     * thread. commit writes synchronously, so the value is on disk when the Runnable ends; the
     * Runnable also points the shared prefs field at the "AD" file.
     */
    public void saveAdVersion(final int adVersion, final int marketCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                prefs = G.appContext.getSharedPreferences("AD", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor;
                prefsEditor = prefs.edit();
                prefsEditor.putInt("IMAGEADVERSION" + marketCode, adVersion);
                prefsEditor.commit();

            }
        }, 100);
    }

}
