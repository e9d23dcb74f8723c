/*
 * A 75-stage picture quiz in which a grey cover over an animal picture is scratched away by finger
 * strokes, and the player picks the animal's name from four choices; the more moves are scratched,
 * the fewer stars the stage can earn. onCreate reads saved progress strings from preferences,
 * splits them into per-stage arrays and calls loadNextQuestion. loadNextQuestion prepares the
 * sounds and answer texts, then after a short delay lays the cover and starts a one-second
 * countdown. A tap in txt_click, or the countdown reaching zero, goes to handleAnswer, which stops
 * the timer, saves results and scores, and marks the right answer. From there either the result
 * dialog or the next-stage image advances through resetStage and then loadNextQuestion, while the
 * shared fields answerLocked, counting and timer tie the touch listener, countdown and lifecycle
 * callbacks together.
 */
package com.sybevio.entertainment.mr_rooster.animalquize;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;

import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ConstantConditions")
public class SecendActivityAnimalQuize extends BaseActivity {
    /////////////  FILEDS  ////////////////////
    int strokeWidth = 30;
    String imageName, choice1, choice2, choice3, stageScoresData, stageResultsData, randomNumbersData, correctName;
    /**
     * Count of MOVE events drawn on the cover in the current stage, capped at 200; the star
     * thresholds in the touch listener fall at 50, 100, 150 and 200.
     */
    int scratchCount = 0;
    /**
     * Reset to 30 by resetStage and lowered by one each countdown tick; reaching 0 ends the stage
     * as a wrong answer.
     */
    int secondsLeft = 30;
    /**
     * correctIndex is the 1 to 4 slot of the right name, compared with the answer view tags;
     * stageIndex is the 0-based position in randomOrder, and 74 is the last stage.
     */
    int correctIndex, stageIndex;
    /**
     * Starts each stage at 5, is lowered by scratching, is set to 0 on a wrong or timed-out
     * answer, and is added to totalScore when the stage is saved.
     */
    int starCount = 5;
    int levelGame, totalScore, language,lastRandom;
    MediaPlayer correctSound, incorrectSound, unlockSound, countdownSound, questionSound;
    float volume;
    /**
     * answerLocked is set once the stage is answered; it stops scratching and keeps the delayed
     * cover from being laid. counting is true while the countdown of an open question should run,
     * and onResume reads it.
     */
    boolean answerLocked, warningPlayed, counting;
    /**
     * A cancelled Timer cannot schedule again, so resetStage and onResume each make a new one.
     */
    Timer timer = new Timer();
    ImageView nextStageImage, mainImage, star1, star2, star3, star4, star5, sadIcon;
    TextView answerView1, answerView2, answerView3, answerView4, timeText, stageText;
    ArrayList<TextView> answerViews = new ArrayList<>();
    /**
     * All three arrays are replaced in onCreate by the split saved strings, so their length then
     * follows the saved data; randomOrder holds, as strings, indices into the
     * FirstActivityAnimalQuize lists.
     */
    String[] stageResults = new String[75];
    String[] stageScores = new String[75];
    String[] randomOrder = new String[75];
    ArrayList<Integer> pickedIndices = new ArrayList<>();
    Paint scratchPaint;
    Path scratchPath;
    Canvas canvas;
    Bitmap scratchBitmap;
    String lastAnswer = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // ////////////// METHODES ////////////////////////
    private void pickRandomIndices(int maxRange, int count, int exceptIndex) {
        pickedIndices.clear();
        Random r = new Random();
        // The first draw needs no duplicate check because the list was just cleared.
        lastRandom = r.nextInt(maxRange);
        pickedIndices.add(lastRandom);
        while (pickedIndices.size() < count) {
            lastRandom = r.nextInt(maxRange);
            boolean exist = false;
            for (int i = 0; i < pickedIndices.size(); i++) {
                if (pickedIndices.get(i) == lastRandom) {
                    exist = true;
                }
            }
            if (!exist) {
                pickedIndices.add(lastRandom);
            }
        }

        // The recursive call clears and refills the very list being iterated, so the break is
        // needed; without it, the next step of the for-each would fail on the modified list.
        for (Integer i : pickedIndices) {
            if (i == exceptIndex) {
                pickRandomIndices(74, 3, exceptIndex);
                break;
            }
        }
    }

    /**
     * Sets up one stage from stageIndex, so resetStage must already have advanced it. It recreates
     * the sound players, fills in the four answers, and posts the cover and countdown 300 ms
     * later.
     */
    private void loadNextQuestion() {
        // The players of the stage before are released first; the first stage has none yet.
        releaseQuestionSound();
        if (correctSound != null) {
            correctSound.release();
            incorrectSound.release();
            unlockSound.release();
        }
        correctSound = MediaPlayer.create(this, R.raw.correct);
        // This countdown player is only a placeholder; startCountdown releases it and makes its
        // own.
        countdownSound = MediaPlayer.create(this, R.raw.countdown);
        incorrectSound = MediaPlayer.create(this, R.raw.incorrect);
        unlockSound = MediaPlayer.create(this, R.raw.unlock_next_stage);
        // The animal sound is chosen by this stage's randomOrder entry, parsed to an int index.
        questionSound = MediaPlayer.create(this, FirstActivityAnimalQuize.soundResIds.get(Integer.parseInt(randomOrder[stageIndex])));
        questionSound.setVolume(volume, volume);
        correctSound.setVolume(volume, volume);
        unlockSound.setVolume(volume, volume);
        incorrectSound.setVolume(volume, volume);

        warningPlayed = false;
        nextStageImage.setVisibility(View.GONE);
        // Shown as a 1-based count; for example, stageIndex 0 displays 1/75.
        stageText.setText((stageIndex + 1) + "/75");
        // This is a drawable resource name, turned into an id with getIdentifier when the delayed
        // runnable runs.
        imageName = FirstActivityAnimalQuize.pageIds.get(Integer.parseInt(randomOrder[stageIndex]));
        if (language == 0) {
            correctName = FirstActivityAnimalQuize.titlesPersian.get(Integer.parseInt(randomOrder[stageIndex]));
            // The correct index is excluded, so none of the three wrong names can repeat the right
            // one.
            pickRandomIndices(74, 3, Integer.parseInt(randomOrder[stageIndex]));
            choice1 = FirstActivityAnimalQuize.titlesPersian.get(pickedIndices.get(0));
            choice2 = FirstActivityAnimalQuize.titlesPersian.get(pickedIndices.get(1));
            choice3 = FirstActivityAnimalQuize.titlesPersian.get(pickedIndices.get(2));
        } else {
            correctName = FirstActivityAnimalQuize.titlesEnglish.get(Integer.parseInt(randomOrder[stageIndex]));
            pickRandomIndices(74, 3, Integer.parseInt(randomOrder[stageIndex]));
            choice1 = FirstActivityAnimalQuize.titlesEnglish.get(pickedIndices.get(0));
            choice2 = FirstActivityAnimalQuize.titlesEnglish.get(pickedIndices.get(1));
            choice3 = FirstActivityAnimalQuize.titlesEnglish.get(pickedIndices.get(2));
        }
        // Picks the slot, 1 to 4, for the right name, and the three wrong names fill the other
        // slots. For example, 3 puts correctName in view 3, choice1 in view 2, choice2 in view 1
        // and choice3 in view 4.
        int randAnswer = new Random().nextInt(4) + 1;
        switch (randAnswer) {
            case 1:
                answerView1.setText(correctName);
                correctIndex = 1;
                answerView2.setText(choice1);
                answerView3.setText(choice2);
                answerView4.setText(choice3);
                break;
            case 2:
                answerView2.setText(correctName);
                correctIndex = 2;
                answerView1.setText(choice1);
                answerView3.setText(choice2);
                answerView4.setText(choice3);
                break;

            case 3:
                answerView3.setText(correctName);
                correctIndex = 3;
                answerView2.setText(choice1);
                answerView1.setText(choice2);
                answerView4.setText(choice3);
                break;

            case 4:
                answerView4.setText(correctName);
                correctIndex = 4;
                answerView2.setText(choice1);
                answerView3.setText(choice2);
                answerView1.setText(choice3);
                break;
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // createScratchBitmap sizes the cover from mainImage's width and height, which
                // Bitmap.createBitmap requires to be above zero.
                int mainImageId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                mainImage.setBackgroundResource(mainImageId);
                // An answer given before this runs has ended the stage, with no cover and no count.
                if (!answerLocked) {
                    mainImage.setImageBitmap(createScratchBitmap());
                    counting = true;
                    // A screen left meanwhile starts the countdown in onResume.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) startCountdown();
                }
            }
        }, 300);

    }

    /**
     * Reads the SHOWDIALOG flag from the SCRATCH file, which defaults to true until
     * markDialogShown stores false. It also assigns the shared prefs field, which onCreate later
     * points at mydata.
     */
    private boolean shouldShowDialog() {
        prefs = getSharedPreferences("SCRATCH", MODE_PRIVATE);
        return prefs.getBoolean("SHOWDIALOG", true);
    }

    private void markDialogShown() {
        SharedPreferences scratchPrefs = getSharedPreferences("SCRATCH", MODE_PRIVATE);
        SharedPreferences.Editor editor = scratchPrefs.edit();
        editor.putBoolean("SHOWDIALOG", false);
        // commit writes synchronously, so the stored false is in place before this returns.
        editor.commit();
    }

    /**
     * The CLEAR transfer mode makes each stroke turn the cover's pixels transparent, which exposes
     * the picture set as mainImage's background; the round joins and caps keep strokes free of
     * gaps at corners.
     */
    private void initPaint() {
        scratchPaint = new Paint();
        scratchPath = new Path();
        scratchPaint.setStyle(Paint.Style.STROKE);
        scratchPaint.setStrokeJoin(Paint.Join.ROUND);
        scratchPaint.setStrokeCap(Paint.Cap.ROUND);
        scratchPaint.setStrokeWidth(strokeWidth);
        scratchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Shown only after a correct answer. The dialog cannot be cancelled, so its button is the only
     * way on.
     */
    private void showResultDialog() {
        releaseQuestionSound();
        final Dialog resultDialog = new Dialog(this);
        resultDialog.setCancelable(false);
        resultDialog.getWindow();
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.result_dialog);
        resultDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnNext = (Button) resultDialog.findViewById(R.id.btn_next_stage);
        ImageView s1 = (ImageView) resultDialog.findViewById(R.id.img_star_1);
        ImageView s2 = (ImageView) resultDialog.findViewById(R.id.img_star_2);
        ImageView s3 = (ImageView) resultDialog.findViewById(R.id.img_star_3);
        ImageView s4 = (ImageView) resultDialog.findViewById(R.id.img_star_4);
        ImageView s5 = (ImageView) resultDialog.findViewById(R.id.img_star_5);
        final ArrayList<ImageView> stars = new ArrayList<>();
        stars.add(s1);
        stars.add(s2);
        stars.add(s3);
        stars.add(s4);
        stars.add(s5);
        // Fills the first starCount stars; for example, starCount 3 colours stars 1 to 3 yellow
        // and leaves 4 and 5 white. starCount never exceeds 5, the size of the list.
        for (int i = 0; i < starCount; i++) {
            stars.get(i).setImageResource(R.drawable.star_yellow_icon);
        }


        ////////////////////  Pass Last Stage  ////////////////
        if (stageIndex == 74) {
            Toast.makeText(this, "\u0622\u0641\u0631\u06cc\u0646 \u0639\u0632\u0632\u0632\u0632\u0632\u0632\u06cc\u0632\u0645!!!! \u062a\u0648 \u062a\u0645\u0648\u0645\u0634 \u06a9\u0631\u062f\u06cc :))))))", Toast.LENGTH_SHORT).show();
            // On the last stage, the button plays the win sound, fires both particle bursts from
            // the button and closes the dialog; no further stage is loaded.
            final ParticleSystem burstLeft = new ParticleSystem(this, 100, R.drawable.star_red, 3000L);
            final ParticleSystem burstRight = new ParticleSystem(this, 100, R.drawable.star_white, 3000L);

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    G.playRawLooping("memory_game_win", false);
                    burstLeft.setScaleRange(0.5f, 2.5f);
                    burstLeft.setSpeedRange(0.1f, 0.25f);
                    burstLeft.setRotationSpeedRange(90f, 180f);
                    burstLeft.setFadeOut(1000L, new AccelerateInterpolator());
                    burstLeft.oneShot(view, 200);

                    burstRight.setScaleRange(0.5f, 2.5f);
                    burstRight.setSpeedRange(0.1f, 0.25f);
                    burstRight.setRotationSpeedRange(90f, 180f);
                    burstRight.setFadeOut(1000L, new AccelerateInterpolator());
                    burstRight.oneShot(view, 200);
                    resultDialog.dismiss();
                }
            });

        } else {
            // resetStage must run before loadNextQuestion because it advances stageIndex, which
            // loadNextQuestion reads. unlockSound is started afterwards, so the newly created
            // player is the one that plays.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(G.clickFastAnim);
                    for (int i = 0; i < stars.size(); i++) {
                        stars.get(i).setImageResource(R.drawable.star_white_icon);
                    }
                    resetStage();
                    loadNextQuestion();
                    resultDialog.dismiss();
                    unlockSound.start();
                }
            });
        }
        // The dialog comes from a post delayed by 2500 ms, so the activity may be finishing by
        // then, and in that case the dialog is not shown.
        if (!isFinishing()) {
            resultDialog.show();

        }
    }

    private void startCountdown() {
        // handleAnswer releases countdownSound, so it is created again for each countdown, in place
        // of the one loadNextQuestion or the countdown before made.
        countdownSound.release();
        countdownSound = MediaPlayer.create(this, R.raw.countdown);
        // The task runs on the timer's own thread, 5 ms after scheduling and then every 1000 ms,
        // so all view and state changes are passed to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Running out of time counts as a wrong answer with no stars; handleAnswer
                        // cancels the timer, so this branch runs only once.
                        if (secondsLeft == 0) {
                            answerLocked = true;
                            lastAnswer = "false";
                            starCount=0;
                            handleAnswer("false");
                        } else {
                            secondsLeft--;
                            timeText.setText("" + secondsLeft);
                            // Counting down from 30, the 20th tick shows 10, the first value below
                            // 11, and the warning then plays once, guarded by warningPlayed.
                            if (secondsLeft < 11 && !warningPlayed) {
                                countdownSound.start();
                                warningPlayed = true;
                            }
                        }
                    }
                });
            }
        }, 5, 1000);
    }

    /**
     * answer is "true" or "false". stageResults holds 1 for correct and 0 for wrong, and the
     * following stage gets 2. Both arrays are saved with each entry followed by "/", e.g.
     * {"1","0","2"} becomes "1/0/2/". String.split drops the trailing empty part, so onCreate
     * reads back the same entries.
     */
    private void handleAnswer(String answer) {
        // Cancelling leaves this timer unusable, so resetStage or onResume must create a new one
        // before the next countdown.
        timer.cancel();
        // Cleared so that onResume does not restart the countdown of a stage that is already
        // answered.
        counting = false;
        countdownSound.release();
        warningPlayed = false;
        if (answer.equals("true")) {
            stageResults[stageIndex] = String.valueOf(1);
            // Only a correct answer opens the result dialog, 2500 ms later; a wrong one instead
            // shows the next-stage image.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showResultDialog();
                }
            }, 2500);
        } else {
            incorrectSound.start();
            starCount=0;
            stageResults[stageIndex] = String.valueOf(0);
            // No next-stage image is offered on stage 74, because there is no further stage.
            if (stageIndex < 74) {
                nextStageImage.setVisibility(View.VISIBLE);
            }
        }

        stageScores[stageIndex] = String.valueOf(starCount);
        // This guard keeps index 75 from being written on the last stage, since the saved data has
        // one entry per stage.
        if (stageIndex < 74) {
            stageResults[stageIndex + 1] = String.valueOf(2);
        }
        stageResultsData = "";
        for (int i = 0; i < stageResults.length; i++) {
            stageResultsData += stageResults[i] + "/";
        }

        prefsEditor.putString("str_animals_name", stageResultsData).apply();

        stageScoresData = "";
        for (int i = 0; i < stageScores.length; i++) {
            stageScoresData += stageScores[i] + "/";
        }
        prefsEditor.putString("str_stage_score_easy", stageScoresData).apply();
        // totalScore is increased before it is stored, so the field and the saved value agree; for
        // example, 40 with 3 stars saves 43.
        prefsEditor.putInt("player_score_total_easy", totalScore += starCount).apply();
        // Removes the cover, so the whole picture is visible after the stage ends.
        mainImage.setImageBitmap(null);
        // Disables all four answers so that a second tap cannot answer the stage again.
        for (TextView v : answerViews) {
            v.setEnabled(false);
            v.setBackgroundResource(R.drawable.txt_style4);
        }
        // A wrong or timed-out answer highlights the right slot with one drawable, and a correct
        // answer uses another.
        if (answer.equals("false")) {
            switch (correctIndex) {
                case 1:
                    answerView1.setBackgroundResource(R.drawable.shape_animal_profile_sound);
                    break;
                case 2:
                    answerView2.setBackgroundResource(R.drawable.shape_animal_profile_sound);
                    break;
                case 3:
                    answerView3.setBackgroundResource(R.drawable.shape_animal_profile_sound);
                    break;
                case 4:
                    answerView4.setBackgroundResource(R.drawable.shape_animal_profile_sound);
                    break;
            }
        } else {
            switch (correctIndex) {
                case 1:
                    answerView1.setBackgroundResource(R.drawable.shape_animal_profile_drawing);
                    break;
                case 2:
                    answerView2.setBackgroundResource(R.drawable.shape_animal_profile_drawing);
                    break;
                case 3:
                    answerView3.setBackgroundResource(R.drawable.shape_animal_profile_drawing);
                    break;
                case 4:
                    answerView4.setBackgroundResource(R.drawable.shape_animal_profile_drawing);
                    break;
            }
        }
    }

    /**
     * Seek bar progress runs from 0 to 10 and maps to volume / 10; for example, a stored 0.7
     * starts the bar at 7 and progress 3 sets 0.3. Each change applies the volume to the players
     * and saves it.
     */
    private void showVolumeDialog() {
        volume = prefs.getFloat("volume", 1);
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sound_volume_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color1)));
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek_sound);
        final ImageView muteIcon = (ImageView) dialog.findViewById(R.id.img_mute);
        seekBar.setProgress((int) (volume * 10));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    muteIcon.setBackgroundResource(R.drawable.button_mute_on);
                    volume = 0;
                } else {
                    muteIcon.setBackgroundResource(R.drawable.button_mute_off);
                    volume = (float) progress / 10;
                }
                // questionSound can be null after releaseQuestionSound, so it alone is checked.
                if (questionSound != null) questionSound.setVolume(volume, volume);
                correctSound.setVolume(volume, volume);
                incorrectSound.setVolume(volume, volume);
                unlockSound.setVolume(volume, volume);
                prefsEditor.putFloat("volume", volume).apply();
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.show();
    }

    ///////////////////////////   Event Handler   //////////////////////
    public void next_click(View view) {
        view.startAnimation(G.clickFastAnim);
        resetStage();
        loadNextQuestion();
        view.setVisibility(View.GONE);
        unlockSound.start();
    }

    /**
     * Moves to the next stage and restores its starting state. It leaves counting unchanged,
     * because the delayed runnable in loadNextQuestion sets it.
     */
    private void resetStage() {
        scratchCount = 0;
        answerLocked = false;
        warningPlayed = false;
        stageIndex = stageIndex + 1;
        starCount = 5;
        secondsLeft = 30;
        timer = new Timer();
        star1.setImageResource(R.drawable.star_yellow_icon);
        star2.setImageResource(R.drawable.star_yellow_icon);
        star3.setImageResource(R.drawable.star_yellow_icon);
        star4.setImageResource(R.drawable.star_yellow_icon);
        star5.setImageResource(R.drawable.star_yellow_icon);
        for (TextView v : answerViews) {
            v.setEnabled(true);
        }
        answerView1.setBackgroundResource(R.drawable.txt_style4);
        answerView2.setBackgroundResource(R.drawable.txt_style4);
        answerView3.setBackgroundResource(R.drawable.txt_style4);
        answerView4.setBackgroundResource(R.drawable.txt_style4);
    }

    /**
     * The canvas wraps the new bitmap, so the touch listener's erasing strokes land on it; each
     * call starts a fresh, fully covered image.
     */
    public Bitmap createScratchBitmap() {
        scratchBitmap = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), Bitmap.Config.ARGB_8888); // same size as the image view
        scratchBitmap.eraseColor(Color.parseColor("#bdbcc2")); // grey cover that is scratched away
        canvas = new Canvas(scratchBitmap);
        return scratchBitmap;
    }

    /**
     * Click handler for the answer views, whose tags hold their slot numbers 1 to 4. A correct
     * choice plays the correct sound and replays the animal sound with a new player.
     */
    public void txt_click(View view) {
        // Locking first stops scratching, and stops the delayed cover if this tap comes before it
        // is laid.
        answerLocked = true;
        int answerIndex = Integer.parseInt((String) view.getTag());
        if (correctIndex == answerIndex) {
            lastAnswer = "true";
            correctSound.start();
            releaseQuestionSound();
            questionSound = MediaPlayer.create(this, FirstActivityAnimalQuize.soundResIds.get(Integer.parseInt(randomOrder[stageIndex])));
            questionSound.setVolume(volume, volume);
            questionSound.start();
        } else {
            lastAnswer = "false";
            incorrectSound.start();
        }
        handleAnswer(lastAnswer);
    }

    public void showMessageDialog(String messageText, int color) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message_confirm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtExplain);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
        ImageView imgHeader = (ImageView) dialog.findViewById(R.id.imgHeaderDialog);
        imgHeader.setImageResource(R.drawable.icon_dialog_header);
        txtMessage.setTypeface(G.boldFont);
        btnOk.setTypeface(G.boldFont);
        txtMessage.setText(messageText);
        // Only the OK button stores the flag; closing the dialog by a touch outside leaves it
        // true, so the message comes back on the next launch.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markDialogShown();
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyFullScreenWindow();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_secend);
        mainImage = (ImageView) findViewById(R.id.img);
        answerView1 = (TextView) findViewById(R.id.txt_1);
        answerView2 = (TextView) findViewById(R.id.txt_2);
        answerView3 = (TextView) findViewById(R.id.txt_3);
        answerView4 = (TextView) findViewById(R.id.txt_4);
        timeText = (TextView) findViewById(R.id.txt_showtime);
        stageText = (TextView) findViewById(R.id.txt_stage);
        star1 = (ImageView) findViewById(R.id.img_star_1);
        star2 = (ImageView) findViewById(R.id.img_star_2);
        star3 = (ImageView) findViewById(R.id.img_star_3);
        star4 = (ImageView) findViewById(R.id.img_star_4);
        star5 = (ImageView) findViewById(R.id.img_star_5);
        sadIcon = (ImageView) findViewById(R.id.img_sad_emticon);
        nextStageImage = (ImageView) findViewById(R.id.img_next_stage);
        actionButton = (Button) findViewById(R.id.btn_back);
        nextStageImage.setVisibility(View.GONE);
        answerView1.setTypeface(G.boldFont);
        answerView2.setTypeface(G.boldFont);
        answerView3.setTypeface(G.boldFont);
        answerView4.setTypeface(G.boldFont);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The SCRATCH file is read before prefs is pointed at mydata below, so every later read
        // through prefs, such as volume in showVolumeDialog, uses mydata.
        if (shouldShowDialog()) {
            showMessageDialog(
                    "Scratch the color on the photos with your fingers and guess what the photo below is",
                    R.color.red_coloring);
        }

        answerViews.add(answerView1);
        answerViews.add(answerView2);
        answerViews.add(answerView3);
        answerViews.add(answerView4);

        prefs = getSharedPreferences("mydata", MODE_PRIVATE); //open file
        prefsEditor = prefs.edit();

        levelGame = prefs.getInt("level_game", 0);
        volume = prefs.getFloat("volume", 1);
        totalScore = prefs.getInt("player_score_total_easy", 0);
        stageScoresData = prefs.getString("str_stage_score_easy", "");
        stageResultsData = prefs.getString("str_animals_name", "");
        randomNumbersData = prefs.getString("str_numbers_random", "");
        language = prefs.getInt("language", 0);

        // Set before initPaint, which copies strokeWidth into the paint.
        if (levelGame == 0) {
            strokeWidth = 30;
        } else {
            strokeWidth = 10;
        }


        initPaint();
        Bundle bundle = getIntent().getExtras();
        // The stage to open comes from the pos extra; without extras, no question is loaded and
        // the arrays keep their 75 empty entries.
        if (bundle != null) {
            stageIndex = bundle.getInt("pos");
            stageResults = stageResultsData.split("/");
            stageScores = stageScoresData.split("/");
            randomOrder = randomNumbersData.split("/");
            loadNextQuestion();

        }
        final RelativeLayout.LayoutParams scratchLayoutParams;
        scratchLayoutParams = new RelativeLayout.LayoutParams(G.screenWidth / 2, G.screenWidth / 2);
        scratchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // DOWN starts a path at the finger, MOVE extends the path and draws it as an erasing
        // stroke on the cover, and UP clears the path so the next touch does not join the last
        // one.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scratchPath.moveTo(x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!answerLocked) {
                            // After 200 moves, the path is reset instead of drawn, so no more of
                            // the cover can be removed in this stage.
                            if (scratchCount < 200) {
                                scratchCount++;
                                scratchPath.lineTo(x, y);
                                canvas.drawPath(scratchPath, scratchPaint);
                                mainImage.setImageBitmap(scratchBitmap);
                            } else {
                                scratchPath.reset();
                            }

                        }

                        // Each 50 moves turns one more star white from the right: 50 leaves 4, 100
                        // leaves 3, 150 leaves 2 and 200 leaves 1. scratchCount rises by one per
                        // move, so each threshold is reached exactly.
                        if (levelGame == 0) {
                            switch (scratchCount) {
                                case 50:
                                    star5.setImageResource(R.drawable.star_white_icon);
                                    starCount = 4;
                                    break;
                                case 100:
                                    star4.setImageResource(R.drawable.star_white_icon);
                                    starCount = 3;
                                    break;
                                case 150:
                                    star3.setImageResource(R.drawable.star_white_icon);
                                    starCount = 2;
                                    break;
                                case 200:
                                    star2.setImageResource(R.drawable.star_white_icon);
                                    starCount = 1;
                                    break;


                            }
                        } else {
                            switch (scratchCount) {
                                case 50:
                                    star5.setImageResource(R.drawable.star_white_icon);
                                    starCount = 4;
                                    break;
                                case 100:
                                    star4.setImageResource(R.drawable.star_white_icon);
                                    starCount = 3;
                                    break;
                                case 150:
                                    star3.setImageResource(R.drawable.star_white_icon);
                                    starCount = 2;
                                    break;
                                case 200:
                                    star2.setImageResource(R.drawable.star_white_icon);
                                    starCount = 1;
                                    break;


                            }
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        scratchPath.reset();
                        break;
                    default:
                        // Other actions are not consumed, so they pass on to the view's other
                        // handlers.
                        return false;

                }
                return true;
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes straight to the superclass handler and skips this class's
                // onBackPressed.
                SecendActivityAnimalQuize.super.onBackPressed();
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                // Raises the volume by 0.1, capped at 1; for example, 0.95 becomes 1.0. The new
                // value is saved and applied, and the volume dialog is then shown.
                if (volume >= 0f && volume <= 1f) {
                    volume = Math.min(volume + 0.1f, 1f);
                    prefsEditor.putFloat("volume", volume).apply();
                    if (questionSound != null) questionSound.setVolume(volume, volume);
                    correctSound.setVolume(volume, volume);
                    incorrectSound.setVolume(volume, volume);
                    unlockSound.setVolume(volume, volume);
                }
                showVolumeDialog();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Lowers the volume by 0.1 with a floor of 0; for example, 0.05 becomes 0.
                if (volume >= 0f) {
                    volume = Math.max(volume - 0.1f, 0f);
                    prefsEditor.putFloat("volume", volume).apply();
                    if (questionSound != null) questionSound.setVolume(volume, volume);
                    correctSound.setVolume(volume, volume);
                    incorrectSound.setVolume(volume, volume);
                    unlockSound.setVolume(volume, volume);
                }
                showVolumeDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown when the activity leaves the foreground; onResume starts it again.
        timer.cancel();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled timer cannot schedule again, so the countdown of a question still open goes
        // on with a new one.
        if (counting) {
            timer = new Timer();
            startCountdown();
        }
    }

    /**
     * Nulling the field lets later null checks, and a second call, skip the released player.
     */
    public void releaseQuestionSound() {
        try {
            if (questionSound != null) {
                questionSound.release();
                questionSound = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
