/*
 * Runs the level-selection screen of a memory game. It loads the sound, condition and level
 * choices from the default SharedPreferences and shows them. It writes each change back, and it
 * hands the chosen values to ActivityMemoryGame through that class's static fields before starting
 * it. The fields level, condition and soundEnabled are shared state that the dialogs, listeners
 * and load/save methods all read and overwrite. A level text click checks a radio button, whose
 * listener saves the level, and only then starts the game. The ranking dialog reuses level to page
 * through ten stored record slots per level, and it restores the saved level when cancelled.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Extends BaseActivity, which supplies actionButton, containerLayout, applyFullScreenWindow,
 * createScaleAnimation and the rewarded-ad calls used here, none of which are declared in this
 * class.
 */
public class ActivityMemoryGameLevel extends BaseActivity {
    /**
     * Re-fetched from the default SharedPreferences at the start of every load and save method, so
     * it needs no setup beforehand.
     */
    public SharedPreferences preferences;
    /**
     * Holds "p_" or "pa_" as set by the condition dialog; it is stored under MEMORY_GAME_CONDITION
     * and passed to the game unchanged.
     */
    String condition = "p_";
    CheckBox soundCheckBox;
    ImageView soundImage;
    ImageView rankingImage;
    ImageView conditionImage;
    /**
     * Selected level, 1 to 4; the ranking dialog also moves it while paging, so it can briefly
     * differ from the stored MEMORY_GAME_LEVEL.
     */
    int level = 1;
    RadioButton radioLevel1, radioLevel2, radioLevel3, radioLevel4;
    TextView levelText1, levelText2, levelText3, levelText4;
    ImageView mainAppImage;
    TextView mainAppText;
    /**
     * Filled by loadRecords with exactly ten entries for the current level and reordered in place
     * by sortRecords.
     */
    ArrayList<ItemInfo> records = new ArrayList<>();
    boolean soundEnabled;
    private AdView adView;

    // Sorts ascending by count, then by position.
    private void sortRecords() {
        // Exchange sort: for each slot i, any later record with fewer moves, or equal moves and
        // fewer seconds, is swapped into it. For example, (20 moves, 50 s) and (20 moves, 40 s)
        // swap so the 40 s record comes first; unused slots keep the default 30000 moves and sink
        // to the bottom.
        for (int i = 0; i < records.size() - 1; ++i) {
            for (int j = i + 1; j < records.size(); ++j) {
                if (records.get(i).moves > records.get(j).moves ||
                        records.get(i).moves == records.get(j).moves && records.get(i).seconds > records.get(j).seconds) {
                    ItemInfo itemInfo = records.get(j);
                    records.set(j, records.get(i));
                    records.set(i, itemInfo);
                }
            }
        }
    }

    /**
     * Shows a small untitled dialog with the two condition choices and highlights the one that
     * matches the current condition. Tapping either choice stores it, saves it and closes the
     * dialog, while touching outside closes the dialog with no change.
     */
    public void showConditionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_memory_condition);
        dialog.setCanceledOnTouchOutside(true);
        TextView txtCondition1 = dialog.findViewById(R.id.txtCondition1);
        TextView txtCondition2 = dialog.findViewById(R.id.txtCondition2);
        txtCondition1.setTypeface(G.boldFont);
        txtCondition2.setTypeface(G.boldFont);
        // A condition other than "p_" or "pa_" leaves both choices unhighlighted.
        switch (this.condition) {
            case "p_":
                txtCondition1.setBackgroundResource(R.drawable.shape_rect_btn3_up);
                break;
            case "pa_":
                txtCondition2.setBackgroundResource(R.drawable.shape_rect_btn3_up);
                break;
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    v.startAnimation(G.clickFastAnim);
                switch (v.getId()) {
                    case R.id.txtCondition1:
                        ActivityMemoryGameLevel.this.condition = "p_";
                        break;
                    case R.id.txtCondition2:
                        ActivityMemoryGameLevel.this.condition = "pa_";
                        break;
                }
                // Saves even when the tapped choice equals the current one, which simply rewrites
                // the same value.
                ActivityMemoryGameLevel.this.saveCondition();
                dialog.dismiss();
            }
        };
        txtCondition1.setOnClickListener(clickListener);
        txtCondition2.setOnClickListener(clickListener);
        dialog.show();
    }

    /**
     * Opens a full-screen list of the stored records for the current level, best first, with back
     * and forward controls that page through levels 1 to 4. Touching outside does not close it,
     * and cancelling it reloads the saved level, undoing any paging.
     */
    public void showRankingDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_show_memory_record_list);
        dialog.setCanceledOnTouchOutside(false);
        ListView listView = dialog.findViewById(R.id.lstContent);
        final TextView txtCaption = dialog.findViewById(R.id.txtRankingCaption);
        TextView txtBack = dialog.findViewById(R.id.txtBack);
        TextView txtForward = dialog.findViewById(R.id.txtForward);
        txtCaption.setTypeface(G.boldFont);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txtBack:
                        // Paging wraps: back from level 1 goes to 4, and forward from 4 goes to 1.
                        if (ActivityMemoryGameLevel.this.level <= 1) {
                            // This browses the same level field that startGame passes to the game,
                            // but it is never written to preferences here; closing the dialog reads
                            // the chosen level back from them.
                            ActivityMemoryGameLevel.this.level = 4;
                        } else {
                            --ActivityMemoryGameLevel.this.level;
                        }
                        break;
                    case R.id.txtForward:
                        if (ActivityMemoryGameLevel.this.level >= 4) {
                            ActivityMemoryGameLevel.this.level = 1;
                        } else {
                            ++ActivityMemoryGameLevel.this.level;
                        }
                        break;
                      }
                // Each page reloads the ten records from preferences and builds a new adapter, so
                // the list always shows what is stored for the new level.
                ActivityMemoryGameLevel.this.loadRecords();
                ActivityMemoryGameLevel.this.sortRecords();
                RecordListAdapter adapter = new RecordListAdapter(ActivityMemoryGameLevel.this.records);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The caption joins the common level label with the string resource named
                // memory_game_level_text plus the level number, for example
                // memory_game_level_text3 for level 3. Such a resource must exist for every level
                // from 1 to 4, because getString cannot resolve an id of 0.
                txtCaption.setText(ActivityMemoryGameLevel.this.getString(R.string.memory_game_level_text) + " "
                        + ActivityMemoryGameLevel.this.getString(G.resources.getIdentifier("memory_game_level_text"
                                + ActivityMemoryGameLevel.this.level,
                        "string", G.packageName)));
            }
        };
        txtBack.setOnClickListener(clickListener);
        txtForward.setOnClickListener(clickListener);
        loadRecords();
        sortRecords();
        RecordListAdapter adapter = new RecordListAdapter(records);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dialog.show();
        // Builds the same caption as the paging handler, for the level in effect when the dialog
        // opens.
        txtCaption.setText(getString(R.string.memory_game_level_text) + " "
                + getString(G.resources.getIdentifier("memory_game_level_text" + level,
                "string", G.packageName)));
        // Cancelling, for example with the back button, restores level from MEMORY_GAME_LEVEL, so
        // browsing in the dialog does not change the level that is later started.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
                loadLevel();
            }
        });
    }

    /**
     * Replaces records with the ten slots stored for the current level, with keys built from the
     * level and the slot index. For level 2, slot 3 reads Status2_3 (moves), StatusName2_3 and
     * StatusTime2_3 (seconds). Missing slots default to 30000 moves, name "-" and 0 seconds, so
     * the list always has ten rows.
     */
    public void loadRecords() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        records.clear();
        preferences.getInt("Status_size" + level + "_", 0);
        for (int i = 0; i < 10; ++i) {
            ItemInfo itemInfo = new ItemInfo();
            itemInfo.moves = preferences.getInt("Status" + level + "_" + i, 30000);
            itemInfo.playerName = preferences.getString("StatusName" + level + "_" + i, "-");
            itemInfo.seconds = preferences.getInt("StatusTime" + level + "_" + i, 0);
            records.add(itemInfo);
        }
    }

    /**
     * Both the ad image id and the ad container id lead to the rewarded ad; any other id does
     * nothing.
     */
    public void btnclick(View view) {
        int id = view.getId();
        if (id == R.id.img_ad_video ||
                id == R.id.lin_ads_video) {
            showRewardedAd();
        }

    }

    /**
     * Uses the current condition as the default, so the first run keeps "p_" until a choice is
     * saved.
     */
    public void loadCondition() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        this.condition = preferences.getString("MEMORY_GAME_CONDITION", this.condition);
    }

    /**
     * Clears the animations on all four level texts first so that only one stays marked. It then
     * reads MEMORY_GAME_LEVEL (default 1) into level and gives the matching text
     * createScaleAnimation(500); a stored value outside 1 to 4 marks none.
     */
    public void loadLevel() {
        levelText1.clearAnimation();
        levelText2.clearAnimation();
        levelText3.clearAnimation();
        levelText4.clearAnimation();
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        level = preferences.getInt("MEMORY_GAME_LEVEL", 1);
        switch (level) {
            case 1:
                levelText1.setAnimation(createScaleAnimation(500));
                break;
            case 2:
                levelText2.setAnimation(createScaleAnimation(500));
                break;
            case 3:
                levelText3.setAnimation(createScaleAnimation(500));
                break;
            case 4:
                levelText4.setAnimation(createScaleAnimation(500));
                break;
        }
    }

    /**
     * Sets the check box from MEMORY_GAME_SOUND (default on) and picks the matching icon.
     */
    public void loadSound() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        soundEnabled = preferences.getBoolean("MEMORY_GAME_SOUND", true);
        soundCheckBox.setChecked(soundEnabled);
        if (soundEnabled)
            soundImage.setImageResource(R.drawable.icon_sound_on);
        else
            soundImage.setImageResource(R.drawable.icon_sound_mute);
    }

    /**
     * Hands level, sound and condition to ActivityMemoryGame through its static fields, which must
     * be assigned before startActivity so the new screen sees them.
     */
    public void startGame() {
        ActivityMemoryGame.level = level;
        ActivityMemoryGame.soundEnabled = soundEnabled;
        ActivityMemoryGame.condition = condition;
        Intent appIntent = new Intent(G.appContext,
                ActivityMemoryGame.class);
        startActivity(appIntent);
    }

    public void saveCondition() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MEMORY_GAME_CONDITION", condition);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following loadCondition already sees the new value.
        editor.apply();
    }

    public void saveLevel() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        SharedPreferences.Editor editor = preferences.edit();
        // Because apply updates the in-memory preferences immediately, the loadLevel call right
        // after reads back the new level and moves the animation to its text.
        editor.putInt("MEMORY_GAME_LEVEL", level).apply();
        loadLevel();
    }

    public void saveSound() {
        preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MEMORY_GAME_SOUND", soundEnabled);
        // commit writes synchronously, unlike the apply used for level and condition. The icon is
        // updated here so every sound change, whether from the box or the icon, shows at once.
        editor.commit();
        if (soundEnabled)
            soundImage.setImageResource(R.drawable.icon_sound_on);
        else
            soundImage.setImageResource(R.drawable.icon_sound_mute);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_memory_game_level);
        adView = findViewById(R.id.adView);
        actionButton = (Button) findViewById(R.id.btn_back);
        containerLayout = findViewById(R.id.lin_ads_video);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        radioLevel1 = (RadioButton) findViewById(R.id.rb1);
        radioLevel2 = (RadioButton) findViewById(R.id.rb2);
        radioLevel3 = (RadioButton) findViewById(R.id.rb3);
        radioLevel4 = (RadioButton) findViewById(R.id.rb4);
        levelText1 = (TextView) findViewById(R.id.txt1);
        levelText2 = (TextView) findViewById(R.id.txt2);
        levelText3 = (TextView) findViewById(R.id.txt3);
        levelText4 = (TextView) findViewById(R.id.txt4);
        mainAppImage = (ImageView) findViewById(R.id.imgMainApp);
        mainAppText = (TextView) findViewById(R.id.txtMainApp);
        soundImage = (ImageView) findViewById(R.id.imgSound);
        rankingImage = (ImageView) findViewById(R.id.imgRanking);
        conditionImage = (ImageView) findViewById(R.id.imgCondition);
        ImageView imgShare = (ImageView) findViewById(R.id.imgShare);
        soundCheckBox = (CheckBox) findViewById(R.id.chkSound);
        // These loads run before any listener is attached, so restoring the saved check state here
        // does not trigger saveSound.
        loadSound();
        loadCondition();
        loadLevel();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                // Flipping the box fires its change listener, which stores the new state and swaps
                // the icon.
                soundCheckBox.setChecked(!soundCheckBox.isChecked());
            }
        });
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                soundEnabled = isChecked;
                saveSound();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                G.instance.shareApp(ActivityMemoryGameLevel.this);
            }
        });
        rankingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRankingDialog();
            }
        });
        conditionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConditionDialog();
            }
        });
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedAd();
            }
        });
        View.OnClickListener levelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the scale animation set by loadLevel before playing the click animation.
                v.clearAnimation();
                v.startAnimation(G.clickFastAnim);
                // Checking the radio fires checkedChanged below, which sets level and saves it
                // before startGame runs. If that radio is already checked, no change event fires
                // and the game starts with the level already held.
                switch (v.getId()) {
                    case R.id.txt1:
                        radioLevel1.setChecked(true);
                        break;
                    case R.id.txt2:
                        radioLevel2.setChecked(true);
                        break;
                    case R.id.txt3:
                        radioLevel3.setChecked(true);
                        break;
                    case R.id.txt4:
                        radioLevel4.setChecked(true);
                        break;
                }
                startGame();
            }
        };
        levelText1.setOnClickListener(levelClickListener);
        levelText2.setOnClickListener(levelClickListener);
        levelText3.setOnClickListener(levelClickListener);
        levelText4.setOnClickListener(levelClickListener);

        CompoundButton.OnCheckedChangeListener checkedChanged = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Acts only when the button ends up checked; its tag must parse as an int and
                // becomes the new level.
                if (buttonView.isChecked()) {
                    level = Integer.parseInt(buttonView.getTag().toString());
                    saveLevel();
                }
            }
        };
        radioLevel1.setOnCheckedChangeListener(checkedChanged);
        radioLevel2.setOnCheckedChangeListener(checkedChanged);
        radioLevel3.setOnCheckedChangeListener(checkedChanged);
        radioLevel4.setOnCheckedChangeListener(checkedChanged);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sound and condition are re-read on every return, but level is only loaded in onCreate,
        // saveLevel and when the ranking dialog closes.
        loadSound();
        loadCondition();
        // Reloads the rewarded ad each time the screen returns.
        loadRewardedAd(this);

    }
}
