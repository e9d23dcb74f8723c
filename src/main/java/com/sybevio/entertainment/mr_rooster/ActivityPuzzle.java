/*
 * Runs a rotation puzzle. A picture is cut into a square grid of 3, 4 or 5 pieces per side, and
 * each piece starts turned to a random multiple of 90 degrees. The picture comes from a drawable
 * name or Base64 data in the launching intent, or from an image returned to onActivityResult.
 * Tapping a piece turns it another 90 degrees. onCreate binds the views, restores the saved level,
 * loads sounds and opens the level dialog; a dialog button sets the grid and calls startGame,
 * which builds the pieces and starts two clocks. The end of each tap's animation calls
 * checkSolved, which saves bests to SharedPreferences and schedules the result screen, with
 * gameRunning gating both taps and the solve check.
 */
package com.sybevio.entertainment.mr_rooster;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.RandomUtil;

public class ActivityPuzzle
        extends Activity {
    /**
     * Main-looper handler that runs timerTask and resultTask; because timerTask reposts itself,
     * removeCallbacks on this handler is the only way to stop it.
     */
    final Handler handler = new Handler();
    /**
     * Taps counted in the current game. It is zeroed only after a solve, not when startGame runs.
     */
    int moveCount = 0;
    /**
     * Play time in milliseconds, shown in timeView and compared with the stored bests. startTimer
     * adds 1000 per tick and stops rescheduling once the sum is below 1000, so setting it to -1
     * acts as a stop signal for that chain.
     */
    long elapsedMillis = 0L;
    String userName = "";
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Drawable name used when picId is short; each level dialog button sets it to "p_" plus picId
     * before starting a game.
     */
    String imageName = "item0";
    /**
     * Per-level bests filled by loadRecords. When nothing is stored they default to 10000 moves
     * and 10000000 ms, so a finished game normally beats them.
     */
    int bestStepsEasy;
    int bestStepsMedium;
    int bestStepsHard;
    long bestTimeEasy;
    long bestTimeMedium;
    long bestTimeHard;
    Button backButton;
    ImageView imageView;
    /**
     * True from startGame until a solve; taps and checkSolved return early while it is false.
     */
    boolean gameRunning;
    /**
     * pieceSize is the side of each square piece in pixels, boardSide and boardLongSide are the
     * shorter and longer sides of the "all" view, and columns always equals rows: 3, 4 or 5 by
     * level.
     */
    int pieceSize,
            boardSide,
            boardLongSide,
            columns,
            rows;
    /**
     * Margins placing the grid inside the game frame; both are computed from the same short-side
     * formula.
     */
    float offsetX,
            offsetY;
    /**
     * pieces and rotations are parallel lists: index k holds the view and the cumulative angle in
     * degrees of the same piece, in row-major order.
     */
    List<ImageView> pieces;
    List<Integer> rotations;
    /**
     * Holds the last animation built for a tap so onBackPressed can cancel it.
     */
    AnimatorSet animatorSet;
    RelativeLayout gameLayout;
    TextView moveCountView;
    TextView timeView;
    TextView levelView;
    TextView easyTitleView;
    TextView mediumTitleView;
    TextView hardTitleView;
    TextView resultEasyView;
    TextView resultMediumView;
    TextView resultHardView;
    TextView resultTimeView;
    TextView userNameView;
    SoundPool soundPool;
    int moveSoundId;
    int clapSoundId;
    RelativeLayout timerLayout;
    /**
     * Whole seconds counted by timerTask, separate from elapsedMillis; it is only used for the
     * per-mode "time1" record in checkSolved.
     */
    int elapsedSeconds;
    /**
     * Id last passed to showScreen; onResume checks it to tell whether the game frame is showing.
     */
    int currentScreenId;
    Bitmap customBitmap;
    Uri imageUri;
    /**
     * Set by onActivityResult so the next startGame uses customBitmap instead of picId. startGame
     * clears it, so the picked image applies to one game.
     */
    private boolean useCustomImage = false;
    /**
     * Picture key from the intent's "PICID" extra: more than 10 characters is read as Base64 image
     * data, otherwise it is a suffix for a "p_" drawable name.
     */
    String picId;
    /**
     * Level key "easy", "medium" or "hard"; it chooses the level label, the grid size and which
     * stored bests checkSolved compares.
     */
    String levelName = "easy";
    Runnable timerTask;
    Runnable resultTask;
    Bitmap puzzleBitmap;

    public ActivityPuzzle() {
        // Seconds counter: each run adds one to elapsedSeconds and reposts itself one second
        // later, so it keeps running until removed from the handler.
        this.timerTask = new Runnable() {
            public void run() {
                ActivityPuzzle.this.elapsedSeconds += 1;
                ActivityPuzzle.this.handler.postDelayed(ActivityPuzzle.this.timerTask, 1000L);
            }
        };
        // Posted one second after a solve so the shake animations and clap play on the game frame
        // first; setting elapsedMillis to -1 then ends the startTimer chain on its next tick.
        this.resultTask = new Runnable() {
            public void run() {
                ActivityPuzzle.this.showScreen(com.sybevio.entertainment.mr_rooster.R.id.result);
                ActivityPuzzle.this.elapsedMillis = -1L;
            }
        };
    }

    /**
     * Drives the shown clock with a self-rescheduling one-second chain on its own new Handler, so
     * removing timerTask does not stop it. Each tick adds 1000 and then displays. After
     * elapsedMillis is set to -1, the next tick computes 999, shows "00 : 00" and does not
     * reschedule. Each startGame call starts one such chain.
     */
    private void startTimer() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActivityPuzzle.this.timeView.setText(ActivityPuzzle.this.formatTime(ActivityPuzzle.this.elapsedMillis += 1000L));
                if (ActivityPuzzle.this.elapsedMillis >= 1000L) {
                    ActivityPuzzle.this.startTimer();
                }
            }
        }, 1000L);
    }

    /**
     * Reads the player name and the three level bests, and fills a record view only when that
     * level's step key exists, so unplayed levels keep their layout text. It also hides the timer
     * bar, which checkSolved relies on when a game ends.
     */
    private void loadRecords() {
        this.timerLayout.setVisibility(View.GONE);
        this.userName = this.prefs.getString("name", "");
        this.bestStepsEasy = this.prefs.getInt("num_step_easy", 10000);
        this.bestTimeEasy = this.prefs.getLong("time_easy", 10000000L);
        this.bestStepsMedium = this.prefs.getInt("num_step_medium", 10000);
        this.bestTimeMedium = this.prefs.getLong("time_medium", 10000000L);
        this.bestStepsHard = this.prefs.getInt("num_step_hard", 10000);
        this.bestTimeHard = this.prefs.getLong("time_hard", 10000000L);
        if (this.prefs.contains("num_step_easy") == true) {
            this.resultEasyView.setText(this.formatTime(this.bestTimeEasy) + "\n movements: " + this.bestStepsEasy);
        }
        if (this.prefs.contains("num_step_medium")) {
            this.resultMediumView.setText(this.formatTime(this.bestTimeMedium) + "\n movements: " + this.bestStepsMedium);
        }
        if (this.prefs.contains("num_step_hard")) {
            this.resultHardView.setText(this.formatTime(this.bestTimeHard) + "\n movements: " + this.bestStepsHard);
        }
        if (this.prefs.contains("name")) {
            this.userNameView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.record_score) + this.userName);
        } else {
            this.userNameView.setText("Your Records");
        }
    }

    /**
     * Shows a non-cancelable level chooser sized to 6/8 of the screen width and 4/5 of its height,
     * e.g. 810 by 1536 on a 1080 by 1920 display. It reuses the confirm/cancel layout: OK means
     * easy, Cancel means hard, and the extra button means medium. Every button sets the level and
     * grid, saves the level, points imageName at the "p_" drawable and starts a game, so closing
     * the dialog always starts one.
     */
    private void showLevelDialog() {
        Dialog dialog = new Dialog(this);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.sybevio.entertainment.mr_rooster.R.layout.dialog_message_confirm_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.sybevio.entertainment.mr_rooster.R.color.color1)));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        dialog.getWindow().setLayout(6 * width / 8, 4 * height / 5);
        TextView mTxtExplain = dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txtExplain);
        Button mBtnOk = dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btnOk);
        Button mBtnCancel = dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btnCancel);
        Button mBtnMedium = dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btn_level_2);
        mTxtExplain.setMovementMethod(new ScrollingMovementMethod());
        mBtnMedium.setVisibility(View.VISIBLE);
        mTxtExplain.setText(this.getResources().getString(com.sybevio.entertainment.mr_rooster.R.string.dialog_puzzle));
        mBtnCancel.setText(com.sybevio.entertainment.mr_rooster.R.string.hard);
        mBtnOk.setText(com.sybevio.entertainment.mr_rooster.R.string.easy);
        mBtnMedium.setText(com.sybevio.entertainment.mr_rooster.R.string.medium);
        mBtnMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "medium";
                ActivityPuzzle.this.columns = 4;
                ActivityPuzzle.this.rows = 4;
                // commit writes synchronously; the saved level is what onCreate restores on the
                // next launch.
                ActivityPuzzle.this.prefsEditor.putString("level", "medium").commit();
                ActivityPuzzle.this.imageName = "p_" + ActivityPuzzle.this.picId;
                ActivityPuzzle.this.startGame();
                dialog.dismiss();
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "easy";
                ActivityPuzzle.this.columns = 3;
                ActivityPuzzle.this.rows = 3;
                ActivityPuzzle.this.prefsEditor.putString("level", "easy").commit();
                ActivityPuzzle.this.imageName = "p_" + ActivityPuzzle.this.picId;
                ActivityPuzzle.this.startGame();
                dialog.dismiss();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "hard";
                ActivityPuzzle.this.columns = 5;
                ActivityPuzzle.this.rows = 5;
                ActivityPuzzle.this.prefsEditor.putString("level", "hard").commit();
                ActivityPuzzle.this.imageName = "p_" + ActivityPuzzle.this.picId;
                ActivityPuzzle.this.startGame();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a fresh board and starts timing. The "all" view must already be laid out, since its
     * measured size sets the piece size; the callers, dialog clicks and onActivityResult, run
     * after layout. moveCount is not reset here.
     */
    void startGame() {
        this.elapsedMillis = 0L;
        this.startTimer();
        this.timerLayout.setVisibility(View.VISIBLE);
        switch (this.levelName) {
            case "easy": {
                this.levelView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.easy));
                break;
            }
            case "medium": {
                this.levelView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.medium));
                break;
            }
            case "hard": {
                this.levelView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.hard));
            }
        }
        this.moveCountView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.move_no_space) + this.moveCount);
        this.gameRunning = true;
        this.elapsedSeconds = 0;
        this.pieces = new ArrayList<>();
        this.rotations = new ArrayList<>();
        this.gameLayout.removeAllViews();
        // Makes the game frame a square as wide as the screen.
        this.gameLayout.getLayoutParams().width = G.screenWidth;
        this.gameLayout.getLayoutParams().height = this.gameLayout.getLayoutParams().width;
        this.boardSide = Math.min(this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.all).getWidth(), this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.all).getHeight());
        this.boardLongSide = Math.max(this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.all).getWidth(), this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.all).getHeight());
        // Leaves a 2-pixel gap between neighbouring pieces. For example, a 1080 by 1920 "all" view
        // at 3 by 3 gives (1080 - 4) / 3 = 358 from the width and (1920 - 4) / 3 = 638 from the
        // height, so pieceSize is 358.
        int pieceWidth = (this.boardSide - (this.columns - 1) * 2) / this.columns;
        int pieceHeight = (this.boardLongSide - (this.rows - 1) * 2) / this.rows;
        this.pieceSize = (int) Math.floor(Math.min(pieceWidth, pieceHeight));
        // Integer arithmetic centres the grid along the short side: with the numbers above, (1080
        // - 1074 - 4) / 2 = 1 pixel. offsetY repeats the formula, so the top margin equals the
        // left one.
        this.offsetX = (this.boardSide - this.pieceSize * this.columns - (this.columns - 1) * 2) / 2;
        this.offsetY = (this.boardSide - this.pieceSize * this.columns - (this.columns - 1) * 2) / 2;
        // A picId longer than 10 characters is taken as Base64 image data; a shorter one names a
        // drawable through imageName. The same length split is used in onCreate.
        this.puzzleBitmap = this.picId.length() > 10 ? this.decodeBase64Bitmap(this.picId) : BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier(this.imageName, "drawable", this.getPackageName()));
        // A picked image replaces whichever bitmap was just chosen from picId.
        if (this.useCustomImage) {
            this.puzzleBitmap = this.customBitmap;
            this.useCustomImage = false;
        }
        Matrix matrix = new Matrix();
        // Stretches the picture to exactly columns*pieceSize by rows*pieceSize, e.g. 1074 by 1074,
        // ignoring its aspect ratio, so every piece crop below stays inside the bitmap.
        float ratioWidth = (float) (this.columns * this.pieceSize) / this.puzzleBitmap.getWidth();
        float ratioHeight = (float) (this.rows * this.pieceSize) / this.puzzleBitmap.getHeight();
        matrix.setScale(ratioWidth, ratioHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(this.puzzleBitmap, 0, 0, this.puzzleBitmap.getWidth(), this.puzzleBitmap.getHeight(), matrix, true);
        // Grid coordinates walked in row-major order; column wraps to 0 and row advances when
        // column reaches columns.
        float column = 0.0f;
        float row = 0.0f;
        for (int k = 0; k < this.rows * this.columns; ++k) {
            final ImageView piece = new ImageView(this);
            piece.setClickable(true);
            piece.setLayoutParams(new ViewGroup.LayoutParams(this.pieceSize, this.pieceSize));
            piece.setImageBitmap(Bitmap.createBitmap(resizedBitmap, (int) column * this.pieceSize, (int) row * this.pieceSize, this.pieceSize, this.pieceSize));
            piece.setX(this.offsetX + this.pieceSize * column + column * 2.0f);
            piece.setY(this.offsetY + this.pieceSize * row + row * 2.0f);
            // Math.round of a value in [0, 3) gives 0 to 3, with 1 and 2 twice as likely as 0 and
            // 3, so start angles are 0, 90, 180 or 270. A board can start fully solved; it is only
            // checked after the first tap.
            this.rotations.add((int) (90L * Math.round(Math.random() * 3.0)));
            piece.setRotation(this.rotations.get(k));
            this.gameLayout.addView(piece);
            this.gameLayout.setGravity(48);
            this.pieces.add(piece);
            if ((column += 1.0f) == this.columns) {
                column = 0.0f;
                ++row;
            }
            piece.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Taps after a solve do nothing.
                    if (!ActivityPuzzle.this.gameRunning) return;
                    final ArrayList<Animator> list = new ArrayList<>();
                    ActivityPuzzle.this.animatorSet = new AnimatorSet();
                    // The tap plays three steps in sequence: shrink to half size, turn to the new
                    // stored angle, and grow back. setDuration on the outer set gives each step 50
                    // ms.
                    ActivityPuzzle.this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.5f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.5f}));
                    list.add(ActivityPuzzle.this.animatorSet);
                    int pieceIndex = ActivityPuzzle.this.pieces.indexOf(view);
                    // Angles only grow, e.g. 270 becomes 360 and then 450; checkSolved tests
                    // divisibility by 360, so no wrap to 0 is needed.
                    ActivityPuzzle.this.rotations.set(pieceIndex, ActivityPuzzle.this.rotations.get(pieceIndex) + 90);
                    list.add(ObjectAnimator.ofFloat(view, "rotation", new float[]{ActivityPuzzle.this.rotations.get(pieceIndex)}));
                    ActivityPuzzle.this.animatorSet = new AnimatorSet();
                    ActivityPuzzle.this.animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f}), ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f}));
                    list.add(ActivityPuzzle.this.animatorSet);
                    ActivityPuzzle.this.animatorSet = new AnimatorSet();
                    ActivityPuzzle.this.animatorSet.playSequentially(list);
                    ActivityPuzzle.this.animatorSet.setDuration(50L);
                    ActivityPuzzle.this.animatorSet.addListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator animator) {
                            if (ActivityPuzzle.this.prefs.getBoolean("mute", false) != true) {
                                ActivityPuzzle.this.soundPool.play(ActivityPuzzle.this.moveSoundId, 0.2f, 0.2f, 0, 0, 1.0f);
                            }
                        }

                        // The solve test runs when the turn finishes and reads the stored angles,
                        // not the view's current rotation.
                        public void onAnimationEnd(Animator animator) {
                            ActivityPuzzle.this.checkSolved();
                        }

                        public void onAnimationCancel(Animator animator) {
                        }

                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
                    ActivityPuzzle.this.animatorSet.start();
                    // The move is counted at tap time, before the animation ends, so the winning
                    // turn is included in the total.
                    ActivityPuzzle.this.moveCount = ActivityPuzzle.this.moveCount + 1;
                    ActivityPuzzle.this.moveCountView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.move_no_space) + ActivityPuzzle.this.moveCount);
                }
            });
        }
        // Starts the seconds counter, which runs apart from startTimer's display chain.
        this.handler.postDelayed(this.timerTask, 1000L);
        this.showScreen(com.sybevio.entertainment.mr_rooster.R.id.frm_game);
    }

    /**
     * On a solved board, saves the per-level bests and refreshes the record views. It then stops
     * taps and the seconds counter, stores a per-mode best in seconds, plays the clap unless
     * muted, and after one second lets resultTask switch to the result frame.
     */
    void checkSolved() {
        // A turn that ends after the board is solved finds the game over and counts nothing.
        if (!this.gameRunning) return;
        // solved only when every piece is turned by a whole multiple of 360 degrees
        for (int i = 0; i < this.pieces.size(); ++i) {
            // The right side divides integers: 450 gives 1.25 on the left and 1 on the right, so
            // the check returns, while 720 gives 2.0 against 2 and passes.
            if (this.rotations.get(i) / 360.0f == Math.round(this.rotations.get(i) / 360)) continue;
            return;
        }
        // Re-reads the stored bests before comparing. loadRecords also hides the timer layout.
        this.loadRecords();
        // Moves and time are judged independently, so a game can set one best without the other;
        // only a better time shows the toast.
        if (this.levelName.equals("easy")) {
            if (this.moveCount < this.bestStepsEasy) {
                this.prefsEditor.putInt("num_step_easy", this.moveCount).commit();
                this.bestStepsEasy = this.moveCount;
            }
            if (this.elapsedMillis < this.bestTimeEasy) {
                Toast.makeText(this, this.getString(com.sybevio.entertainment.mr_rooster.R.string.a_new_score_was_set), Toast.LENGTH_SHORT).show();
                this.prefsEditor.putLong("time_easy", this.elapsedMillis).commit();
                this.bestTimeEasy = this.elapsedMillis;
            }
        } else if (this.levelName.equals("medium")) {
            if (this.moveCount < this.bestStepsMedium) {
                this.prefsEditor.putInt("num_step_medium", this.moveCount).commit();
                this.bestStepsMedium = this.moveCount;
            }
            if (this.elapsedMillis < this.bestTimeMedium) {
                Toast.makeText(this, this.getString(com.sybevio.entertainment.mr_rooster.R.string.a_new_score_was_set), Toast.LENGTH_SHORT).show();
                this.prefsEditor.putLong("time_medium", this.elapsedMillis).commit();
                this.bestTimeMedium = this.elapsedMillis;
            }
        } else if (this.levelName.equals("hard")) {
            if (this.moveCount < this.bestStepsHard) {
                this.prefsEditor.putInt("num_step_hard", this.moveCount).commit();
                this.bestStepsHard = this.moveCount;
            }
            if (this.elapsedMillis < this.bestTimeHard) {
                Toast.makeText(this, this.getString(com.sybevio.entertainment.mr_rooster.R.string.a_new_score_was_set), Toast.LENGTH_SHORT).show();
                this.prefsEditor.putLong("time_hard", this.elapsedMillis).commit();
                this.bestTimeHard = this.elapsedMillis;
            }
        }
        if (this.prefs.contains("num_step_easy")) {
            this.resultEasyView.setText(this.formatTime(this.bestTimeEasy) + "\n movements: " + this.bestStepsEasy);
        }
        if (this.prefs.contains("num_step_medium")) {
            this.resultMediumView.setText(this.formatTime(this.bestTimeMedium) + "\nmovements: " + this.bestStepsMedium);
        }
        if (this.prefs.contains("num_step_hard")) {
            this.resultHardView.setText(this.formatTime(this.bestTimeHard) + "\nmovements: " + this.bestStepsHard);
        }
        if (this.prefs.contains("name")) {
            this.userNameView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.scrore_recorded) + this.userName);
        }
        this.resultTimeView.setVisibility(View.VISIBLE);
        this.moveCountView.setVisibility(View.VISIBLE);
        this.resultTimeView.startAnimation(G.shakeAnim);
        this.moveCountView.startAnimation(G.shakeAnim);
        this.gameRunning = false;
        this.handler.removeCallbacks(this.timerTask);
        // The key is the stored "mode" int followed by "time1", e.g. "0time1" when no mode is
        // saved. It is written when absent or when elapsedSeconds is lower than the stored value.
        if (!this.prefs.contains(this.prefs.getInt("mode", 0) + "time1")
                || this.prefs.contains(this.prefs.getInt("mode", 0) + "time1") && this.elapsedSeconds < this.prefs.getInt(this.prefs.getInt("mode", 0) + "time1", 0)) {
            this.prefsEditor.putInt(this.prefs.getInt("mode", 0) + "time1", this.elapsedSeconds);
            this.prefsEditor.commit();
        }
        this.moveCountView.setText(G.resources.getString(com.sybevio.entertainment.mr_rooster.R.string.move_no_space) + this.moveCount);
        // Zeroed only after the final count has been shown, ready for the next game.
        this.moveCount = 0;
        if (this.prefs.getBoolean("mute", false) != true) {
            this.soundPool.play(this.clapSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        ((TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_result_time)).setText(this.formatTime(this.elapsedMillis));
        this.handler.postDelayed(this.resultTask, 1000L);
    }

    /**
     * Output is minutes first, then seconds: 75000 ms gives " Time :  01 : 15".
     */
    public String formatTime(long millis) {
        // Integer division truncates and minutes are not capped: 3,600,000 ms gives "60 : 00", and
        // -1 gives "00 : 00".
        long seconds = (millis /= 1000L) % 60L;
        long minutes = millis / 60L;
        return " Time :  " + String.format(Locale.ENGLISH,"%02d", minutes) + " : " + String.format(Locale.ENGLISH,"%02d", seconds);
    }

    /**
     * Cancelable dialog that only changes the level and grid size and saves the level. Unlike
     * showLevelDialog it starts no game, so the choice takes effect at the next startGame.
     */
    public void showLevelPicker() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.sybevio.entertainment.mr_rooster.R.layout.exit_dialog);
        dialog.show();
        TextView mTxtExplain = (TextView) dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txtExplain);
        Button mBtnEasy = (Button) dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btn_easy);
        Button mBtnMedium = (Button) dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btn_medium);
        Button mBtnHard = (Button) dialog.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btn_hard);
        mTxtExplain.setTypeface(G.boldFont);
        mBtnEasy.setTypeface(G.boldFont);
        mBtnMedium.setTypeface(G.boldFont);
        mBtnHard.setTypeface(G.boldFont);
        mBtnEasy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "easy";
                ActivityPuzzle.this.columns = 3;
                ActivityPuzzle.this.rows = 3;
                ActivityPuzzle.this.prefsEditor.putString("level", "easy").commit();
                dialog.dismiss();
            }
        });
        mBtnMedium.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "medium";
                ActivityPuzzle.this.columns = 4;
                ActivityPuzzle.this.rows = 4;
                ActivityPuzzle.this.prefsEditor.putString("level", "medium").commit();
                dialog.dismiss();
            }
        });
        mBtnHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityPuzzle.this.levelName = "hard";
                ActivityPuzzle.this.columns = 5;
                ActivityPuzzle.this.rows = 5;
                ActivityPuzzle.this.prefsEditor.putString("level", "hard").commit();
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the game and result frames, then shows the requested one. Other frames, such as the
     * main one, keep their visibility, so passing the main frame's id leaves only that frame
     * visible of the three.
     */
    void showScreen(int screenId) {
        this.currentScreenId = screenId;
        this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.frm_game).setVisibility(View.GONE);
        this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.result).setVisibility(View.GONE);
        this.findViewById(this.currentScreenId).setVisibility(View.VISIBLE);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed text, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not an image; callers use the
     * result directly.
     */
    public Bitmap decodeBase64Bitmap(String data) {
        byte[] blobAsBytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(blobAsBytes, 0, blobAsBytes.length);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream = null;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                this.imageUri = data.getData();
                inputStream = this.getContentResolver().openInputStream(data.getData());
                this.customBitmap = BitmapFactory.decodeStream(inputStream).copy(Bitmap.Config.ARGB_8888, true);
                this.useCustomImage = true;
                this.startGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Tears down timing before leaving: -1 ends the display chain, both handler tasks are
        // removed, and any running tap animation is cancelled. super.onBackPressed then finishes
        // the activity by default.
        this.elapsedMillis = -1L;
        this.timeView.setText("00:00");
        this.timerLayout.setVisibility(View.GONE);
        this.showScreen(com.sybevio.entertainment.mr_rooster.R.id.rlt_main);
        this.handler.removeCallbacks(this.timerTask);
        this.handler.removeCallbacks(this.resultTask);
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        super.onBackPressed();
    }

    public void onClick(View view) {
        // Routes clicks by view id: exit behaves like back, play-again reopens the level dialog
        // that starts a game, and level opens the picker that only changes the level.
        switch (view.getId()) {
            case com.sybevio.entertainment.mr_rooster.R.id.btn_exit: {
                this.onBackPressed();
                break;
            }
            case com.sybevio.entertainment.mr_rooster.R.id.btn_game_again: {
                this.showLevelDialog();
                break;
            }
            case com.sybevio.entertainment.mr_rooster.R.id.btn_level: {
                this.showLevelPicker();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The title feature has to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(com.sybevio.entertainment.mr_rooster.R.layout.activity_puzzle);
        this.moveCountView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_num_step);
        this.easyTitleView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txtTitleEasy);
        this.mediumTitleView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txtTitleMedium);
        this.hardTitleView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txtTitleHard);
        this.timeView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_time);
        this.resultEasyView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_result_easy);
        this.resultMediumView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_result_medium);
        this.resultHardView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_result_hard);
        this.resultTimeView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_result_time);
        this.userNameView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_name_user);
        this.gameLayout = (RelativeLayout) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.frm_game);
        this.timerLayout = (RelativeLayout) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.rlt_timer);
        this.levelView = (TextView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.txt_level);
        this.backButton = (Button) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.btn_back);
        this.imageView = (ImageView) this.findViewById(com.sybevio.entertainment.mr_rooster.R.id.img_0);
        // The activity needs a "PICID" string extra. The same length test used in startGame
        // decides whether the preview image is Base64 data or a drawable.
        this.picId = this.getIntent().getExtras().getString("PICID");
        if (this.picId.length() > 10) {
            this.imageView.setImageBitmap(this.decodeBase64Bitmap(this.picId));
        } else {
            this.imageView.setImageResource(G.resources.getIdentifier("p_" + this.picId, "drawable", G.appContext.getPackageName()));
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityPuzzle.this.onBackPressed();
            }
        });
        String randomStr = "" + RandomUtil.nextInt(1, 2);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        this.prefsEditor = this.prefs.edit();
        this.showScreen(com.sybevio.entertainment.mr_rooster.R.id.rlt_main);
        // Restores the last saved level; any stored value other than easy or medium gives a 5 by 5
        // grid. The level dialog opened at the end sets these again when a button is tapped.
        this.levelName = this.prefs.getString("level", "easy");
        if (this.levelName.equals("easy")) {
            this.columns = 3;
            this.rows = 3;
        } else {
            int gridSize;
            if (this.levelName.equals("medium")) {
                gridSize = 4;
            } else {
                gridSize = 5;
            }
            this.columns = gridSize;
            this.rows = gridSize;
        }
        // Up to 3 streams at once.
        this.soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // Loads sounds from assets. On an IOException the ids not yet loaded stay 0 and the error
        // is dropped.
        try {
            AssetFileDescriptor fileDescriptor = this.getAssets().openFd("snd_move.mp3");
            this.moveSoundId = this.soundPool.load(fileDescriptor, 1);
            fileDescriptor.close();
            fileDescriptor = this.getAssets().openFd("snd_result.mp3");
            this.soundPool.load(fileDescriptor, 1);
            fileDescriptor.close();
            fileDescriptor = this.getAssets().openFd("claps.mp3");
            this.clapSoundId = this.soundPool.load(fileDescriptor, 1);
            fileDescriptor.close();
        } catch (IOException iOException) {
        }
        // A game only starts from a choice in this dialog.
        this.showLevelDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // -1 stops the startTimer chain on its next tick, as in onBackPressed.
        this.elapsedMillis = -1L;
        this.handler.removeCallbacks(this.timerTask);
        this.handler.removeCallbacks(this.resultTask);
        // Frees the loaded sounds; the pool is not used after this.
        this.soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the seconds counter; startTimer's chain keeps running on its own handler.
        this.handler.removeCallbacks(this.timerTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the seconds counter only for a game in progress on the game frame; removing it
        // first keeps it from being posted twice.
        if (this.currentScreenId == com.sybevio.entertainment.mr_rooster.R.id.frm_game && this.gameRunning == true) {
            this.handler.removeCallbacks(this.timerTask);
            this.handler.postDelayed(this.timerTask, 1000L);
        }
    }
}
