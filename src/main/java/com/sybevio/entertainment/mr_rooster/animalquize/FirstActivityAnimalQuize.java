/*
 * Runs the menu and 75-tile board of an animal quiz. The menu offers new game, continue, language,
 * level and volume controls, and the board is a five-column grid of QuizItem tiles. A new game
 * draws a random order of the 75 stages and builds tiles from it. It saves the order, per-tile
 * states and per-tile scores as slash-separated strings in the "mydata" preferences, and
 * continuing parses those strings back into tiles. onResume opens the preferences, reloads the
 * saved strings and starts looping music that onPause releases, so preference and music use
 * depends on onResume having run. Tapping a tile whose state is 2 opens SecendActivityAnimalQuize
 * with the tile position; other states only show a message.
 */
package com.sybevio.entertainment.mr_rooster.animalquize;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;

import java.util.ArrayList;
import java.util.Random;

public class FirstActivityAnimalQuize extends BaseActivity {
    private AdView adView;
    /**
     * Static lists indexed by stage number 0..74: pageIds holds "p_1" at index 0, and the title
     * and sound lists follow the same index.
     */
    public static ArrayList<String> pageIds = new ArrayList<>();
    public static ArrayList<String> titlesPersian = new ArrayList<>();
    public static ArrayList<String> titlesEnglish = new ArrayList<>();
    public static ArrayList<Integer> soundResIds = new ArrayList<>();
    RecyclerView boardRecycler;
    AnimalQuizAdapter boardAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView scoreText;
    TextView playerNameText;
    int totalScore;
    MediaPlayer bgMusic;
    float volume;
    ImageView soundIcon;
    LinearLayout adsLayout;
    RelativeLayout mainLayout;
    LinearLayout buttonLayout;
    RelativeLayout nameLayout;
    Button newGameButton;
    Button continueButton;
    Button languageButton;
    Button levelButton;
    /**
     * Either "newgame" or "continue"; it selects which state source the tile click handler reads,
     * and it stays null until a game is started or continued.
     */
    String gameMode;
    String playerName;
    boolean gameStarted;
    /**
     * 0 picks titlesPersian and any other value picks titlesEnglish when tiles are built.
     */
    int languageIndex;
    int randomIndex;
    /**
     * After a new game this holds a permutation of 0..74, and board position k shows stage
     * randomOrder.get(k).
     */
    ArrayList<Integer> randomOrder = new ArrayList<>();
    /**
     * restoreGameData replaces these arrays with the results of split, so their length is the
     * token count and not necessarily 75.
     */
    String[] randomNumberTokens = new String[75];
    String[] stageStateTokens = new String[75];
    String[] stageScoreTokens = new String[75];
    /**
     * Per-position state: 2 means playable, 0 or 1 means already played, and any other value (new
     * games use -1) means locked.
     */
    int[] stageStates = new int[75];
    int[] stageScores = new int[75];
    ArrayList<QuizItem> animalItems = new ArrayList();
    /**
     * Slash-terminated forms of the arrays, such as "2/-1/-1/" for three states. They are saved
     * under str_stage_score_easy, str_animals_name and str_numbers_random respectively.
     */
    String stageScoresStr = "";
    String stageStatesStr = "";
    String randomNumbersStr = "";

    /**
     * Appends random values from 0..n-1 to randomOrder until it holds m entries, redrawing any
     * value already present; callers clear the list first. m must not exceed n, or the loop never
     * ends. For n = 3 and m = 3, draws of 1, 1, 2, 0 give [1, 2, 0] because the second 1 is
     * rejected.
     */
    private void generateUniqueRandoms(int n,int m){
        Random rnd = new Random();
        randomIndex = rnd.nextInt(n);
        randomOrder.add(randomIndex);
        while(randomOrder.size()<m){
            boolean duplicate = false;
            randomIndex = rnd.nextInt(n);
            // Scans every value kept so far; once a match sets the flag it stays set for this
            // draw.
            for(int k=0;k<randomOrder.size();k++){
                int existing = randomOrder.get(k);
                if(existing==randomIndex)
                    duplicate = true;
            }
            if(!duplicate)
                randomOrder.add(randomIndex);
        }
    }

    /**
     * Shows one dialog for two settings: mode "level" shows only the easy and hard choices, and
     * any other mode shows only the Persian and English choices. A choice writes level_game or
     * language as 0 or 1, applies it at once and closes the dialog. A new language only changes
     * titles the next time startNewGame or restoreGameData builds the tiles.
     */
    private void showSettingDialog(String mode) {
        final Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_setting_scratch);

        TextView easyText = (TextView) dialog.findViewById(R.id.txt_easy);
        TextView hardText = (TextView) dialog.findViewById(R.id.txt_hard);
        TextView persianText = (TextView) dialog.findViewById(R.id.txt_persian);
        TextView englishText = (TextView) dialog.findViewById(R.id.txt_english);
        TextView titleText = (TextView) dialog.findViewById(R.id.txt_title);
        easyText.setTypeface(G.boldFont);
        hardText.setTypeface(G.boldFont);
        persianText.setTypeface(G.boldFont);
        englishText.setTypeface(G.boldFont);
        titleText.setTypeface(G.boldFont);
        // Reread from storage each time the dialog opens, so it matches the last saved choice.
        languageIndex = prefs.getInt("language", 0);
        if(mode.equals("level")) {
            persianText.setVisibility(View.GONE);
            englishText.setVisibility(View.GONE);
            titleText.setText(G.resources.getString(R.string.choose_game_level));
        }else{
            easyText.setVisibility(View.GONE);
            hardText.setVisibility(View.GONE);
            titleText.setText(G.resources.getString(R.string.choose_game_lang));
        }
        View.OnClickListener clickListener = new View.OnClickListener(){
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                // All four choices share this listener, and any of them dismisses the dialog after
                // the switch.
                switch(v.getId()) {
                    case R.id.txt_easy:
                        int gameLevel = 0;
                        prefsEditor.putInt("level_game",gameLevel).apply();
                        break;
                    case R.id.txt_hard:
                        gameLevel = 1;
                        prefsEditor.putInt("level_game",gameLevel).apply();
                        break;
                    case R.id.txt_persian:
                        int language = 0;
                        prefsEditor.putInt("language",language).apply();
                        languageIndex = language;
                        break;
                    case R.id.txt_english:
                        language = 1;
                        prefsEditor.putInt("language",language).apply();
                        languageIndex = language;
                        break;
                }
                dialog.dismiss();
            }
        };
        easyText.setOnClickListener(clickListener);
        hardText.setOnClickListener(clickListener);
        persianText.setOnClickListener(clickListener);
        englishText.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Asks for the player name, prefilled with the saved one. Start accepts only names of two or
     * more characters. It then shows the name, draws a fresh random order of all 75 stages, builds
     * the new board and swaps the menu for the board. Exit only closes the dialog.
     */
    private void showPlayerNameDialog() {
        final Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.playername_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button startButton = (Button)dialog.findViewById(R.id.btn_start);
        TextView textView = (TextView)dialog.findViewById(R.id.txtText);
        final EditText nameEditText = (EditText)dialog.findViewById(R.id.edt_player);
        Button exitButton = (Button)dialog.findViewById(R.id.btnExit);
        dialog.show();
        playerName = prefs.getString("player_name", "");
        nameEditText.setText(playerName);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);
                playerName = nameEditText.getText().toString();
                if(playerName.length()>1){
                    playerNameText.setText(playerName);
                    // Only queued on the shared editor; the apply calls in startNewGame write it
                    // together with the game data.
                    prefsEditor.putString("player_name",playerName);
                    dialog.dismiss();
                    // Cleared first because generateUniqueRandoms appends, and startNewGame reads
                    // the first 75 entries.
                    randomOrder.clear();
                    generateUniqueRandoms(75,75);
                    startNewGame();
                    // Set after startNewGame, which does not read gameMode.
                    gameMode = "newgame";
                    gameStarted = true;
                    buttonLayout.setVisibility(View.GONE);
                    adsLayout.setVisibility(View.GONE);
                    boardRecycler.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(FirstActivityAnimalQuize.this, "Enter your name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the layout views and fonts, attaches the adapter over animalItems to a five-column
     * grid and fills the static stage lists. The board's name bar starts hidden, and tapping the
     * ad strip calls showRewardedAd.
     */
    private void initViews() {
        com.androidnetworking.AndroidNetworking.initialize(this);

        boardRecycler = (RecyclerView) findViewById(R.id.rcl_1);
        buttonLayout = (LinearLayout) findViewById(R.id.lin_btns);
        scoreText = (TextView) findViewById(R.id.txt_user_score);
        playerNameText = (TextView) findViewById(R.id.txt_player_name);
        mainLayout = (RelativeLayout) findViewById(R.id.lin_main);
        nameLayout = (RelativeLayout) findViewById(R.id.rlt_name);
        newGameButton = (Button) findViewById(R.id.btn_newgame);
        continueButton = (Button) findViewById(R.id.btn_continue);
        languageButton = (Button) findViewById(R.id.btn_language);
        levelButton = (Button) findViewById(R.id.btn_level);
        actionButton = (Button) findViewById(R.id.btn_back);
        soundIcon = (ImageView) findViewById(R.id.img_sound);
        adsLayout = (LinearLayout) findViewById(R.id.lin_ads_video);
        playerNameText.setTypeface(G.boldFont);
        newGameButton.setTypeface(G.boldFont);
        continueButton.setTypeface(G.boldFont);
        levelButton.setTypeface(G.boldFont);
        languageButton.setTypeface(G.boldFont);

        boardAdapter = new AnimalQuizAdapter(this, this.animalItems);
        boardRecycler.setLayoutManager(new GridLayoutManager(this,5));
        boardRecycler.setAdapter(this.boardAdapter);
        nameLayout.setVisibility(View.GONE);

        // Index k gets "p_" followed by k+1, so index 0 is "p_1".
        for(int k=0;k<75;k++){
            pageIds.add("p_"+(k+1));
        }
        for (int k=0;k<75;k++){

            // Resource names use k+1, so index 0 looks up t_english1; getIdentifier returns 0 for
            // a missing name, and getString then throws.
            titlesPersian.add(G.resources.getString(G.resources.getIdentifier("t_english" + (k + 1), "string", G.packageName)));
            titlesEnglish.add(G.resources.getString(G.resources.getIdentifier("t_english" + (k + 1), "string", G.packageName)));
            // Entries added here land after index 74, so lookups by stage index 0..74 still get
            // the first loop's values.
            pageIds.add("p_"+(k+1));
        }
        // Added in stage order, so soundResIds index k is raw resource s followed by k+1.
        soundResIds.add(R.raw.s1);
        soundResIds.add(R.raw.s2);
        soundResIds.add(R.raw.s3);
        soundResIds.add(R.raw.s4);
        soundResIds.add(R.raw.s5);
        soundResIds.add(R.raw.s6);
        soundResIds.add(R.raw.s7);
        soundResIds.add(R.raw.s8);
        soundResIds.add(R.raw.s9);
        soundResIds.add(R.raw.s10);
        soundResIds.add(R.raw.s11);
        soundResIds.add(R.raw.s12);
        soundResIds.add(R.raw.s13);
        soundResIds.add(R.raw.s14);
        soundResIds.add(R.raw.s15);
        soundResIds.add(R.raw.s16);
        soundResIds.add(R.raw.s17);
        soundResIds.add(R.raw.s18);
        soundResIds.add(R.raw.s19);
        soundResIds.add(R.raw.s20);
        soundResIds.add(R.raw.s21);
        soundResIds.add(R.raw.s22);
        soundResIds.add(R.raw.s23);
        soundResIds.add(R.raw.s24);
        soundResIds.add(R.raw.s25);
        soundResIds.add(R.raw.s26);
        soundResIds.add(R.raw.s27);
        soundResIds.add(R.raw.s28);
        soundResIds.add(R.raw.s29);
        soundResIds.add(R.raw.s30);
        soundResIds.add(R.raw.s31);
        soundResIds.add(R.raw.s32);
        soundResIds.add(R.raw.s33);
        soundResIds.add(R.raw.s34);
        soundResIds.add(R.raw.s35);
        soundResIds.add(R.raw.s36);
        soundResIds.add(R.raw.s37);
        soundResIds.add(R.raw.s38);
        soundResIds.add(R.raw.s39);
        soundResIds.add(R.raw.s40);
        soundResIds.add(R.raw.s41);
        soundResIds.add(R.raw.s42);
        soundResIds.add(R.raw.s43);
        soundResIds.add(R.raw.s44);
        soundResIds.add(R.raw.s45);
        soundResIds.add(R.raw.s46);
        soundResIds.add(R.raw.s47);
        soundResIds.add(R.raw.s48);
        soundResIds.add(R.raw.s49);
        soundResIds.add(R.raw.s50);
        soundResIds.add(R.raw.s51);
        soundResIds.add(R.raw.s52);
        soundResIds.add(R.raw.s53);
        soundResIds.add(R.raw.s54);
        soundResIds.add(R.raw.s55);
        soundResIds.add(R.raw.s56);
        soundResIds.add(R.raw.s57);
        soundResIds.add(R.raw.s58);
        soundResIds.add(R.raw.s59);
        soundResIds.add(R.raw.s60);
        soundResIds.add(R.raw.s61);
        soundResIds.add(R.raw.s62);
        soundResIds.add(R.raw.s63);
        soundResIds.add(R.raw.s64);
        soundResIds.add(R.raw.s65);
        soundResIds.add(R.raw.s66);
        soundResIds.add(R.raw.s67);
        soundResIds.add(R.raw.s68);
        soundResIds.add(R.raw.s69);
        soundResIds.add(R.raw.s70);
        soundResIds.add(R.raw.s71);
        soundResIds.add(R.raw.s72);
        soundResIds.add(R.raw.s73);
        soundResIds.add(R.raw.s74);
        soundResIds.add(R.raw.s75);
        adsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRewardedAd();
            }
        });
    }

    /**
     * Shows a seek bar over 0..10 mapped to volume 0.0..1.0; a stored 0.7 starts the bar at 7, and
     * moving it to 3 sets 0.3. Each change updates the playing music and saves the volume at once,
     * and 0 switches the icon to muted.
     */
    private void showVolumeDialog() {
        final Dialog dialog = new Dialog(FirstActivityAnimalQuize.this);
        dialog.setCancelable(true);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sound_volume_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color1)));

        SeekBar seekVolume = (SeekBar) dialog.findViewById(R.id.seek_sound);
        final ImageView muteIcon = (ImageView) dialog.findViewById(R.id.img_mute);
        volume = prefs.getFloat("volume",1.0f);
        int currVolume = (int)(volume*10.0f);
        // Progress is set before the listener is attached, so opening the dialog does not rewrite
        // the saved volume.
        seekVolume.setProgress(currVolume);
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    muteIcon.setBackgroundResource(R.drawable.button_mute_on);
                    volume = 0.0f;
                } else {
                    muteIcon.setBackgroundResource(R.drawable.button_mute_off);
                    volume = progress/10.0f;
                }
                // Needs the player created in onResume, since onPause releases it.
                bgMusic.setVolume(volume,volume);
                prefsEditor.putFloat("volume",volume).apply();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the board from the strings loaded in onResume and shows it. The continue button
     * that calls this is disabled when no order is saved, which keeps the strings non-empty here.
     */
    public void continueGame() {
        restoreGameData();
        gameMode = "continue";
        gameStarted = true;
        buttonLayout.setVisibility(View.GONE);
        boardRecycler.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        adsLayout.setVisibility(View.GONE);
    }

    /**
     * Splits the three saved strings on "/" and builds one tile per order token. Tile k takes its
     * page and title from stage randomNumberTokens[k] and its state and score from token k of the
     * other two strings. split drops the trailing empty field, so "4/0/" gives ["4", "0"]. An
     * empty string gives [""], on which parseInt throws, and the state and score strings need at
     * least as many tokens as the order string.
     */
    public void restoreGameData(){
        randomNumberTokens = randomNumbersStr.split("/");
        stageStateTokens = stageStatesStr.split("/");
        stageScoreTokens = stageScoresStr.split("/");
        this.animalItems.clear();
        for (int k = 0; k < randomNumberTokens.length; k++) {
            if(languageIndex == 0)this.animalItems.add(new QuizItem(pageIds.get(Integer.parseInt(randomNumberTokens[k])), titlesPersian.get(Integer.parseInt(randomNumberTokens[k])), Integer.parseInt(stageStateTokens[k]) , Integer.parseInt(stageScoreTokens[k]), ""));
            else this.animalItems.add(new QuizItem(pageIds.get(Integer.parseInt(randomNumberTokens[k])), titlesEnglish.get(Integer.parseInt(randomNumberTokens[k])), Integer.parseInt(stageStateTokens[k]) , Integer.parseInt(stageScoreTokens[k]), ""));
        }
        // The adapter holds this same list, so refilling it in place and notifying redraws the
        // grid.
        this.boardAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches the menu buttons and the sound icon by view id, and ignores unknown ids. The
     * on-screen back button reaches the menu-return logic through onBackPressed.
     */
    public void btn_click(View v) {
        v.startAnimation(G.clickFastAnim);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.btn_language:
                showSettingDialog("lang");
                return;
            case R.id.btn_level:
                showSettingDialog("level");
                return;
            case R.id.btn_newgame:
                showPlayerNameDialog();
                return;
            case R.id.btn_continue:
                continueGame();
                return;
            case R.id.img_sound:
                showVolumeDialog();
                return;
            default:
                return;
        }
    }

    /**
     * The ad image and the ad strip both open a rewarded ad, and other ids are ignored.
     */
    public void btnclick(View v) {
        switch (v.getId()) {
            case R.id.img_ad_video:
            case R.id.lin_ads_video:
                showRewardedAd();
                return;
            default:
                return;
        }
    }
    /**
     * Resets the score and builds a board from randomOrder, which must hold at least 75 entries.
     * Every score starts at 0, and position k shows stage randomOrder.get(k). The order, states
     * and scores are saved as strings such as "2/-1/-1/.../" and "0/0/.../". These apply calls
     * also write the reset total and any queued player name.
     */
    public void startNewGame(){
        totalScore = 0;
        // Queued only; the apply calls at the end write it.
        prefsEditor.putInt("player_score_total_easy",totalScore);
        scoreText.setText(""+totalScore);
        stageStatesStr = "";
        for(int k=0;k<75;k++){
            stageStates[k] = -1;
        }
        // only the first stage starts unlocked
        stageStates[0] = 2;
        // Built from the array in order, so token k on restore is state k again.
        for(int state:stageStates){
            stageStatesStr = stageStatesStr+state+"/";
        }
        stageScoresStr = "";
        for(int k=0;k<75;k++){
            stageScores[k] = 0;
        }
        for(int score:stageScores){
            stageScoresStr = stageScoresStr+score+"/";
        }
        this.animalItems.clear();
        randomNumbersStr = "";
        for (int k=0;k<75;k++){
            randomNumbersStr = randomNumbersStr+String.valueOf(randomOrder.get(k))+"/";
            // The tile state comes from position k and not from the stage number, so whichever
            // stage was drawn first gets the playable tile.
            if(languageIndex == 0)this.animalItems.add(new QuizItem(pageIds.get(randomOrder.get(k)), titlesPersian.get(randomOrder.get(k)), stageStates[k], 0, ""));
            else this.animalItems.add(new QuizItem(pageIds.get(randomOrder.get(k)), titlesEnglish.get(randomOrder.get(k)), stageStates[k], 0, ""));
        }
        prefsEditor.putString("str_numbers_random",randomNumbersStr).apply();
        prefsEditor.putString("str_animals_name",stageStatesStr).apply();
        prefsEditor.putString("str_stage_score_easy",stageScoresStr).apply();
        this.boardAdapter.notifyDataSetChanged();
    }
     /**
      * If the board is showing, returns to the menu instead of leaving: it hides the board and
      * name bar, shows the buttons and ad strip, and disables continue if no order is saved.
      * Otherwise the default back behaviour runs.
      */
     @Override
     public void onBackPressed() {
         if (this.boardRecycler.getVisibility() == View.VISIBLE) {
            this.boardRecycler.setVisibility(View.GONE);
            this.nameLayout.setVisibility(View.GONE);
            this.buttonLayout.setVisibility(View.VISIBLE);
             adsLayout.setVisibility(View.VISIBLE);
             // Reread so that a board started in this session counts as saved; this branch only
             // disables the button, and onResume is where it gets enabled again.
             randomNumbersStr = prefs.getString("str_numbers_random", "");
             if (randomNumbersStr.equals("")) {
                 findViewById(R.id.btn_continue).setEnabled(false);
             }
        } else {
            super.onBackPressed();
         }
     }

    /**
     * Sets up views and the banner ad, then registers tile taps; preferences and music are left to
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView( R.layout.activity_scratch_first);
        initViews();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Taps are caught by a touch listener on the grid, and pos is the board position of the
        // tapped tile.
        this.boardRecycler.addOnItemTouchListener(new QuizTouchListener(this, new QuizTouchListener.OnQuizItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A new game reads the in-memory stageStates, and a continued game reads the
                // tokens parsed from preferences. After any onResume with a game started, gameMode
                // is "continue", so after coming back from another activity taps read the reloaded
                // tokens.
                if (gameMode.equals("newgame")) {
                    if (stageStates[pos] == 2) {
                        Intent intent = new Intent(FirstActivityAnimalQuize.this, SecendActivityAnimalQuize.class);
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                    } else if (!(stageStates[pos] == 0 || stageStates[pos] == 1)) {
                        Toast.makeText(FirstActivityAnimalQuize.this, "قفله عزیزم. مراحل قبلی رو باید اول حل کنی", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FirstActivityAnimalQuize.this, "اینو قبلا بازی کردی عزیزم!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // pos indexes the tokens directly, so the saved state string must hold a token
                    // for each board tile.
                    if (stageStateTokens[pos].equals("2")) {
                        Intent intent = new Intent(FirstActivityAnimalQuize.this, SecendActivityAnimalQuize.class);
                        intent.putExtra("pos", pos);
                        startActivity(intent);
                    } else if (!(stageStateTokens[pos].equals("0") || stageStateTokens[pos].equals("1"))) {
                        Toast.makeText(FirstActivityAnimalQuize.this, "قفله عزیزم. مراحل قبلی رو باید اول حل کنی", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FirstActivityAnimalQuize.this, "اینو قبلا بازی کردی عزیزم!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    /**
     * Consumes the back key and both volume keys, and passes all other keys to the default
     * handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Unlike onBackPressed, it calls finish when the board is hidden.
            case KeyEvent.KEYCODE_BACK:
                if (boardRecycler.getVisibility() == View.VISIBLE) {
                    boardRecycler.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    adsLayout.setVisibility(View.VISIBLE);
                    randomNumbersStr = prefs.getString("str_numbers_random", "");
                    if (randomNumbersStr.equals("")) {
                        findViewById(R.id.btn_continue).setEnabled(false);
                    }
                }else {
                    finish();
                }
                return true;
            // The bound is checked before adding, so for example 0.5
            // becomes 0.6. Returning true consumes the key, so the system volume does not change.
            case KeyEvent.KEYCODE_VOLUME_UP:
            if (volume>=0 && volume<=1) {
                // Capped at 1, so 0.95 becomes 1 rather than 1.05.
                volume = Math.min(volume + 0.1f, 1f);
                prefsEditor.putFloat("volume",volume).apply();
                this.bgMusic.setVolume(this.volume,this.volume);
            }
            // The dialog reads the volume just applied, so its seek bar opens at the new level.
            showVolumeDialog();
            return true;
            // Volume down is handled the same way, one step of 0.1 down.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volume >=0) {
                    // Clamped at 0, so 0.05 becomes 0, and a volume already at 0 stays there.
                    volume = Math.max(volume - 0.1f, 0f);
                    prefsEditor.putFloat("volume",volume).apply();
                    this.bgMusic.setVolume(this.volume,this.volume);
                }
                showVolumeDialog();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Releases the player on every pause; onResume creates a new one, so bgMusic must not be used
     * between the two calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        bgMusic.release();
    }

    /**
     * Reloads the saved game strings, score, volume, language and name, and starts a new looping
     * player at the saved volume. The continue button and its container are shown only when an
     * order string is saved. If a game was started in this instance, the board is rebuilt from
     * whatever is saved now, and gameMode becomes "continue".
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are opened here, not in onCreate, so prefs and prefsEditor are null until
        // the first onResume.
        prefs = getSharedPreferences("mydata", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        totalScore = prefs.getInt("player_score_total_easy",0);
        randomNumbersStr = prefs.getString("str_numbers_random","");
        stageStatesStr = prefs.getString("str_animals_name","");
        stageScoresStr = prefs.getString("str_stage_score_easy","");
        volume = prefs.getFloat("volume",1.0f);
        languageIndex = prefs.getInt("language",0);
         // A new player is created on each resume because onPause releases the previous one.
         bgMusic = MediaPlayer.create( this,R.raw.loop);
         bgMusic.setLooping(true);
         bgMusic.setVolume(volume, volume);
        bgMusic.start();
        playerName = prefs.getString("player_name", "");
        playerNameText.setText(playerName);
        scoreText.setText(""+totalScore);
        if (randomNumbersStr.equals("")) {
            findViewById(R.id.btn_continue).setEnabled(false);
            findViewById(R.id.lin_btn_continue).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.btn_continue).setEnabled(true);
            findViewById(R.id.lin_btn_continue).setVisibility(View.VISIBLE);
        }
        // gameStarted stays false until Start or Continue is used, so a first launch keeps the
        // menu.
        if (gameStarted){
            restoreGameData();
            gameMode = "continue";
        }
        loadRewardedAd(this);
    }
}
