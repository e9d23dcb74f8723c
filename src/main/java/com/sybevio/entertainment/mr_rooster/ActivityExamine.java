/*
 * Runs a picture quiz: each round draws four distinct numbers from 1 to 75, shows the drawable
 * named p_ plus each number in four cells, and picks one number as the answer whose raw clip is
 * played as the prompt. Tapping a cell compares that cell's tag with correctAnswer; a match opens
 * a full-screen dialog with a clap clip whose dismissal starts the next round, and a miss shakes
 * the cell, turns it red, plays a random wrong clip and then replays the prompt. The fields
 * choices, correctAnswer, languageMode and soundPlayer are shared by all of these paths.
 * chooseQuestion must run before showQuestion, since showQuestion reads both choices and
 * correctAnswer. Players are released on back, pause, stop and before each new clip, and the
 * prompt mode is saved in preferences.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ActivityExamine extends BaseActivity {

    LinearLayout pictureLayout;
    LinearLayout answerLayout1;
    LinearLayout answerLayout2;
    LinearLayout answerLayout3;
    LinearLayout answerLayout4;

    TextView nextView;
    ImageView answerImage1;
    ImageView answerImage2;
    ImageView answerImage3;
    ImageView answerImage4;
    ImageView repeatImage;

    LinearLayout soundOption;
    LinearLayout englishOption;
    ImageView soundCheck;
    ImageView englishCheck;

    /**
     * Number of the current answer, between 1 and 75; it is joined with p_, s or en to find the
     * picture and prompt resources.
     */
    public int correctAnswer;
    private AdView adBanner;
    /**
     * Holds the clip playing now; playResourceSound releases and replaces it, so only one clip
     * plays at a time.
     */
    MediaPlayer soundPlayer;
    /**
     * Used only for the silent clip before the first prompt.
     */
    MediaPlayer silencePlayer;
    public SharedPreferences preferences;

    /**
     * Four numbers in cell order: index 0 goes to the first answer cell, index 3 to the fourth.
     */
    ArrayList<Integer> choices = new ArrayList<>();
    /**
     * Counts correct answers from 1 up to maxQuestions and then wraps back to 1 in
     * showCorrectDialog.
     */
    int questionCount = 0;
    int maxQuestions = 4;
    /**
     * Set true by the first showQuestion call and not reset in this class, so only the first round
     * waits on the silent clip.
     */
    boolean introPlayed = false;

    // "sound" plays the animal's sound, "en" plays its English name
    String languageMode = "s";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any prompt or feedback clip once the screen is left.
        releasePlayers();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyFullScreenWindow();
        setContentView(R.layout.activity_examine);

        pictureLayout = (LinearLayout) findViewById(R.id.lnrPic);
        adBanner = (AdView) findViewById(R.id.adView);
        answerLayout1 = (LinearLayout) findViewById(R.id.lin_img_1);
        answerLayout2 = (LinearLayout) findViewById(R.id.lin_img_2);
        answerLayout3 = (LinearLayout) findViewById(R.id.lin_img_3);
        answerLayout4 = (LinearLayout) findViewById(R.id.lin_img_4);
        actionButton = (Button) findViewById(R.id.btn_back);

        AdRequest adRequest = new AdRequest.Builder().build();
        adBanner.loadAd(adRequest);

        nextView = (TextView) findViewById(R.id.txtNext);
        answerImage1 = (ImageView) findViewById(R.id.imgAnswer1);
        answerImage2 = (ImageView) findViewById(R.id.imgAnswer2);
        answerImage3 = (ImageView) findViewById(R.id.imgAnswer3);
        answerImage4 = (ImageView) findViewById(R.id.imgAnswer4);
        repeatImage = (ImageView) findViewById(R.id.imgRepeat);
        soundOption = (LinearLayout) findViewById(R.id.lin_sound);
        englishOption = (LinearLayout) findViewById(R.id.lin_en_name);
        soundCheck = (ImageView) findViewById(R.id.img_check_sound);
        englishCheck = (ImageView) findViewById(R.id.img_check_en_name);

        // Skips to a new round; releasing first stops the old prompt so it cannot overlap the new
        // one.
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayers();
                nextView.startAnimation(G.clickAnim);
                chooseQuestion();
                showQuestion();
            }
        });

        // loadLanguageSetting must run after the check views are found, because it sets their
        // backgrounds, and before the option listeners run, because they write through the
        // preferences field it assigns.
        releasePlayers();
        loadLanguageSetting();

        soundOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishCheck.setBackgroundResource(R.drawable.checkbox_unchecke);
                soundCheck.setBackgroundResource(R.drawable.checkbox_checked);
                languageMode = "sound";
                // Persists the choice under the key loadLanguageSetting reads, so the mode
                // survives the next visit.
                preferences.edit().putString("QUESTIONSTATE", languageMode).apply();
            }
        });

        englishOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishCheck.setBackgroundResource(R.drawable.checkbox_checked);
                soundCheck.setBackgroundResource(R.drawable.checkbox_unchecke);
                languageMode = "en";
                preferences.edit().putString("QUESTIONSTATE", languageMode).apply();
            }
        });

        // One listener serves the four answer cells, the back button and the repeat icon,
        // dispatching on the id of the tapped view.
        View.OnClickListener globalClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imgAnswer1:
                        checkAnswer(R.id.imgAnswer1);
                        break;
                    case R.id.imgAnswer2:
                        checkAnswer(R.id.imgAnswer2);
                        break;
                    case R.id.imgAnswer3:
                        checkAnswer(R.id.imgAnswer3);
                        break;
                    case R.id.imgAnswer4:
                        checkAnswer(R.id.imgAnswer4);
                        break;
                    case R.id.btn_back:
                        onBackPressed();
                        break;
                    case R.id.imgRepeat:
                        repeatImage.startAnimation(G.clickAnim);
                        String clipPrefix;
                        // Maps the mode to a clip prefix; with mode sound and correctAnswer 12
                        // this plays raw resource s12, with mode en it plays en12, and any other
                        // mode plays nothing.
                        switch (languageMode) {
                            case "sound":
                                clipPrefix = "s";
                                break;
                            case "en":
                                clipPrefix = "en";
                                break;
                            default:
                                return;
                        }
                        playResourceSound(getResources().getIdentifier(clipPrefix + correctAnswer, "raw", G.packageName));
                        break;
                }
            }
        };

        answerImage1.setOnClickListener(globalClickListener);
        answerImage2.setOnClickListener(globalClickListener);
        answerImage3.setOnClickListener(globalClickListener);
        answerImage4.setOnClickListener(globalClickListener);
        repeatImage.setOnClickListener(globalClickListener);
        actionButton.setOnClickListener(globalClickListener);

        chooseQuestion();
        showQuestion();
    }

    /**
     * Each tag holds the Integer that showQuestion stored, so toString and parseInt give back that
     * cell's number; only the tapped cell's value is compared with correctAnswer.
     */
    private void checkAnswer(int viewId) {
        int selected1 = Integer.parseInt(answerImage1.getTag().toString());
        int selected2 = Integer.parseInt(answerImage2.getTag().toString());
        int selected3 = Integer.parseInt(answerImage3.getTag().toString());
        int selected4 = Integer.parseInt(answerImage4.getTag().toString());

        switch (viewId) {
            case R.id.imgAnswer1:
                if (selected1 == correctAnswer) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(this.answerLayout1);
                }
                break;
            case R.id.imgAnswer2:
                if (selected2 == correctAnswer) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerLayout2);
                }
                break;
            case R.id.imgAnswer3:
                if (selected3 == correctAnswer) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerLayout3);
                }
                break;
            case R.id.imgAnswer4:
                if (selected4 == correctAnswer) {
                    showCorrectDialog();
                } else {
                    wrongAnswer(answerLayout4);
                }
                break;
        }
    }

    private void playResourceSound(int resourceId) {
        // Releasing the previous player first keeps one MediaPlayer alive at a time; callers such
        // as wrongAnswer rely on soundPlayer pointing to the new player after this returns.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }

        soundPlayer = MediaPlayer.create(this, resourceId);
        soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Frees the player once the clip ends; callers that set their own completion listener
        // replace this one.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    soundPlayer.release();
                    soundPlayer = null;
                }
            }
        });

        soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayers();
    }

    /**
     * Each release sits in its own try so a failure on the first player still lets the second be
     * released, and both fields end up null.
     */
    public void releasePlayers() {
        try {
            if (soundPlayer != null) soundPlayer.release();
            soundPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (silencePlayer != null) silencePlayer.release();
            silencePlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadLanguageSetting() {
        // When nothing is saved the mode falls back to sound; any saved value other than en or
        // sound leaves languageMode and both checkboxes as they are.
        preferences = getSharedPreferences("EXAMINE", Context.MODE_PRIVATE);
        String savedMode = preferences.getString("QUESTIONSTATE", "sound");

        switch (savedMode) {
            case "en":
                languageMode = "en";
                englishCheck.setBackgroundResource(R.drawable.checkbox_checked);
                soundCheck.setBackgroundResource(R.drawable.checkbox_unchecke);
                break;
            case "sound":
                languageMode = "sound";
                englishCheck.setBackgroundResource(R.drawable.checkbox_unchecke);
                soundCheck.setBackgroundResource(R.drawable.checkbox_checked);
                break;
        }
    }

    /**
     * Example: if choices is 12, 40, 3, 67 and correctIndex is 2, correctAnswer becomes 3, so the
     * third cell is right.
     */
    public void chooseQuestion() {
        choices = pickDistinctNumbers(1, 75, 4);
        // randomInRange returns nextInt(max + 1) + min, so 0 and 3 give an index from 0 to 3, one
        // for each cell.
        int correctIndex = randomInRange(0, 3);
        correctAnswer = choices.get(correctIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Releasing here as well as in onPause makes sure no clip keeps playing after the screen
        // is hidden.
        super.onStop();
        releasePlayers();
    }

    private void showQuestion() {
        // Picture names follow choices in order, for example p_40 for a number of 40.
        String imageName1 = "p_" + choices.get(0);
        String imageName2 = "p_" + choices.get(1);
        String imageName3 = "p_" + choices.get(2);
        String imageName4 = "p_" + choices.get(3);

        // Clears any background left on the images by an earlier round.
        answerImage1.setBackgroundColor(Color.TRANSPARENT);
        answerImage2.setBackgroundColor(Color.TRANSPARENT);
        answerImage3.setBackgroundColor(Color.TRANSPARENT);
        answerImage4.setBackgroundColor(Color.TRANSPARENT);

        // Scales each cell from nothing to full size around its own center: 0.5 is the midpoint.
        // fillAfter keeps the final full size.
        Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(1000);

        // One Animation instance is shared, so all four cells grow in step over the same second.
        answerLayout1.startAnimation(scaleAnim);
        answerLayout2.startAnimation(scaleAnim);
        answerLayout3.startAnimation(scaleAnim);
        answerLayout4.startAnimation(scaleAnim);

        // White also covers the red that wrongAnswer set on a missed cell in the last round.
        answerLayout1.setBackgroundColor(Color.WHITE);
        answerLayout2.setBackgroundColor(Color.WHITE);
        answerLayout3.setBackgroundColor(Color.WHITE);
        answerLayout4.setBackgroundColor(Color.WHITE);

        answerImage1.setImageResource(getResources().getIdentifier(imageName1, "drawable", G.appContext.getPackageName()));
        answerImage2.setImageResource(getResources().getIdentifier(imageName2, "drawable", G.appContext.getPackageName()));
        answerImage3.setImageResource(getResources().getIdentifier(imageName3, "drawable", G.appContext.getPackageName()));
        answerImage4.setImageResource(getResources().getIdentifier(imageName4, "drawable", G.appContext.getPackageName()));

        // Tags carry the numbers that checkAnswer reads back to decide whether a tap is right.
        answerImage1.setTag(choices.get(0));
        answerImage2.setTag(choices.get(1));
        answerImage3.setTag(choices.get(2));
        answerImage4.setTag(choices.get(3));

        if (!introPlayed) {
            // the first question waits for a short silent clip before playing its prompt
            silencePlayer = MediaPlayer.create(G.appContext, getResources().getIdentifier("silent", "raw", G.packageName));
            silencePlayer.start();
            introPlayed = true;

            silencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    String clipPrefix;
                    switch (languageMode) {
                        case "sound":
                            clipPrefix = "s";
                            break;
                        case "en":
                            clipPrefix = "en";
                            break;
                        default:
                            return;
                    }
                    playResourceSound(getResources().getIdentifier(clipPrefix + correctAnswer, "raw", G.packageName));
                }
            });
        } else {
            // Later rounds play the prompt at once, using the same prefix mapping as the repeat
            // icon.
            String clipPrefix;
            switch (languageMode) {
                case "sound":
                    clipPrefix = "s";
                    break;
                case "en":
                    clipPrefix = "en";
                    break;
                default:
                    return;
            }
            playResourceSound(getResources().getIdentifier(clipPrefix + correctAnswer, "raw", G.packageName));
        }
    }

    // returns count distinct random numbers between min and max inclusive
    public ArrayList<Integer> pickDistinctNumbers(int min, int max, int count) {
        // range is max - min + 1; for 1 to 75 that is 75, so nextInt(75) + 1 gives 1 through 75.
        ArrayList<Integer> numbers = new ArrayList<>();
        numbers.clear();
        Random random = new Random();
        int range = (max - min) + 1;

        numbers.add(0, random.nextInt(range) + min);
        // count must not exceed range, or no distinct value is left to draw and the loop keeps
        // drawing.
        for (int i = 1; i < count; i++) {
            numbers.add(i, random.nextInt(range) + min);
            for (int j = 0; j < i; j++) {
                if (numbers.get(i).equals(numbers.get(j))) {
                    // On a duplicate the new entry is removed and i is stepped back, so the outer
                    // loop draws again for the same index.
                    numbers.remove(i);
                    i--;
                    j = 0;
                }
            }
        }
        return numbers;
    }

    public int randomInRange(int min, int max) {
        return new Random().nextInt(max + 1) + min;
    }

    public void showCorrectDialog() {
        // Stops the prompt before the clap clip, then counts the answer: with maxQuestions 4 the
        // count goes 1, 2, 3, 4 and the fifth correct answer sets it back to 1.
        releasePlayers();
        questionCount++;
        if (questionCount > maxQuestions) {
            questionCount = 1;
        }

        final Dialog dialog = new Dialog(this);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout fill the screen without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_correct_answer);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());

        // MATCH_PARENT makes the dialog fill the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imgPic);
        // The dialog repeats the correct picture, built from the same p_ name as its answer cell.
        imageView.setImageResource(getResources().getIdentifier("p_" + correctAnswer, "drawable", G.appContext.getPackageName()));
        imageView.startAnimation(G.dropAnim);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Every way of closing the dialog, whether the tap on the picture or the end of the clap
        // clip, runs this listener, which starts the next round.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayers();
                dialog.dismiss();
                chooseQuestion();
                showQuestion();
            }
        });

        // Only a tap on the picture or the end of the claps closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // playResourceSound has just set soundPlayer to the clap player; setting a new completion
        // listener replaces the one that would release it, so the end of the claps dismisses the
        // dialog, and its dismiss listener then releases the players.
        playResourceSound(getResources().getIdentifier("claps", "raw", G.packageName));
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dialog.dismiss();
            }
        });
    }

    public void wrongAnswer(View view) {
        releasePlayers();
        view.startAnimation(G.vibrateAnim);

        Random random = new Random();
        // nextInt(6) + 1 gives 1 through 6, so one of the raw clips exam_false_1 to exam_false_6
        // is played, for example exam_false_3.
        int randomResource = random.nextInt(6) + 1;

        ColorDrawable colorDrawable = (ColorDrawable) view.getBackground();
        int color = colorDrawable.getColor();

        playResourceSound(getResources().getIdentifier("exam_false_" + randomResource, "raw", G.packageName));
        // Replaces the release listener from playResourceSound so the prompt for the right answer
        // plays again after the wrong clip ends.
        soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                String clipPrefix;
                switch (languageMode) {
                    case "sound":
                        clipPrefix = "s";
                        break;
                    case "en":
                        clipPrefix = "en";
                        break;
                    default:
                        return;
                }
                playResourceSound(getResources().getIdentifier(clipPrefix + correctAnswer, "raw", G.packageName));
            }
        });

        // The red stays until showQuestion resets the cell to white.
        view.setBackgroundColor(Color.RED);
    }
}
