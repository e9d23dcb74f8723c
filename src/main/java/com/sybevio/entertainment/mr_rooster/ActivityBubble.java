/*
 * Runs a bubble-tapping quiz. The start dialog's OK resets all counters and calls startRound,
 * which draws a shuffled list of indices, adds five moving bubbles per round, plays the current
 * question's sound and sets currentAnswer. Each bubble and cloud moves through its own Handler
 * chain that reposts itself about every 5 ms until paused or its stop flag is set. A tap compares
 * the bubble's view tag with currentAnswer: a match explodes it and, 3.5 s later, moves to the
 * next question. A miss plays an error sound and pushes the bubble away. Every flow reads and
 * writes the same index fields, so their order matters.
 */
package com.sybevio.entertainment.mr_rooster;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

import tyrantgit.explosionfield.ExplosionField;
import util.RandomUtil;

public class ActivityBubble extends AppCompatActivity {

    private AdView adView;

    private LayoutInflater inflater;

    /**
     * Cleared in onPause and set again in onResume and by OK; it gates only the question sound in
     * the prepared listeners, not the claps, the error sound or a replay from repeatText.
     */
    boolean soundEnabled = true;
    /**
     * Checked at the top of every bubble and cloud runnable; while true a runnable neither moves
     * nor reposts, so each chain ends on its next run.
     */
    boolean paused;
    /**
     * Set when a matching bubble is tapped so that bubble's chain stops; a stopped bubble's
     * runnable falls through to the final return and is never reposted. All flags are cleared when
     * roundCount reaches 4.
     */
    boolean stopTag0, stopTag1, stopTag2, stopTag3, stopTag4, stopTag5;

    de.hdodenhof.circleimageview.CircleImageView answerImage;

    TextView answerText, repeatText;
    ImageView cloud1View, cloud2View, cloud3View, cloud4View;

    RelativeLayout rltMain, drawingLayout;
    Button backButton;

    /**
     * Recomputed on each addBubble from drawingLayout. For example, a width of 1200 gives
     * bubbleSize 200 and animalSize 153, since 200 / 1.3 = 153.8 is truncated by the int cast.
     */
    int screenWidth, screenHeight, bubbleSize, animalSize;
    int randomIndex;
    /**
     * Holds distinct indices in play order. An entry i names resources with suffix i + 1 and the
     * image imageNames.get(i); questionIndex, bubbleIndex and answerCount are positions into this
     * list.
     */
    ArrayList<Integer> shuffledIndices = new ArrayList<Integer>();
    /**
     * Filled in initViews so that position i holds "pa_" + (i + 1).
     */
    ArrayList<String> imageNames = new ArrayList<String>();

    MediaPlayer questionPlayer, incorrectPlayer, clapsPlayer;
    ExplosionField explosionField;
    /**
     * Prepended to index + 1 to name the raw question sound. With prefix "en" and index 9 the name
     * is "en10"; the dialog rows switch it to "sound" or "en".
     */
    String soundPrefix = "s";


    /**
     * One horizontal and one vertical direction per bubble slot tag "1".."5". For dirX, 0 moves
     * right by 2 px per step and 1 moves left. For dirY, 3 moves up by 2 px and 4 moves down.
     */
    int dirX1 = 0;
    int dirX2 = 1;
    int dirX3 = 0;
    int dirX4 = 1;
    int dirX5 = 0;
    int dirY1 = 3;
    int dirY2 = 4;
    int dirY3 = 3;
    int dirY4 = 4;
    int dirY5 = 3;
    /**
     * Per-cloud direction: 0 drifts right by 0.2 px per step and 1 drifts left.
     */
    int cloudDir1 = 1;
    int cloudDir2 = 0;
    int cloudDir3 = 1;
    int cloudDir4 = 0;
    /**
     * Counts correct taps in the current round; at 4 the bubbles are cleared and the next round
     * begins.
     */
    int roundCount = 0;
    /**
     * questionIndex is the position of the current question in shuffledIndices, and bubbleIndex is
     * the position used for the next bubble created. At each round start questionIndex equals the
     * position of that round's first bubble.
     */
    int questionIndex = 0;
    /**
     * Cycles 1..5 so that each bubble image tag selects its own direction pair and stop flag in
     * moveBubble.
     */
    int tagCounter = 1;
    int bubbleIndex = 0;
    int imageIndex = 0;
    int answerCount = 0;

    String currentAnswer = "";
    Integer[] bubbleDrawables = {
            R.drawable.bubble_green, R.drawable.bubble_purple,
            R.drawable.bubble_red, R.drawable.bubble_yellow,
            R.drawable.bubble_blue};
    String currentImageName;


    /**
     * Appends targetCount distinct values from 0 to totalQuestions - 1 by rejection: it draws,
     * scans the list for the value and adds it only if absent. targetCount must not exceed
     * totalQuestions or the loop never ends. Near the end most draws are rejected; with 71 of 74
     * values taken, a draw succeeds with chance 3/74.
     */
    private void pickRandomIndices(int totalQuestions, int targetCount) {

        Random random = new Random();

        // اولین عدد
        randomIndex = random.nextInt(totalQuestions);

        // Added without a duplicate check, so the list must be empty on entry; startRound clears
        // it first.
        shuffledIndices.add(randomIndex);

        while (shuffledIndices.size() < targetCount) {

            randomIndex = random.nextInt(totalQuestions);

            // بررسی وجود عدد در buffer
            boolean exists = false;

            for (int i = 0; i < shuffledIndices.size(); i++) {
                // The Integer from the list is unboxed against the int, so this compares values,
                // not references.
                if (shuffledIndices.get(i) == randomIndex) {
                    exists = true;
                }
            }

            // اگر نبود اضافه کن
            if (!exists) {
                shuffledIndices.add(randomIndex);
            }
        }
    }



    /**
     * Posts one runnable to a Handler bound to the calling thread's Looper. The runnable moves the
     * view one step and calls moveBubble again, giving each bubble its own chain. The slot tag
     * comes from the inner img_main view set in addBubble, not from bubbleView's own tag, which
     * holds the answer text.
     */
    private void moveBubble(final View bubbleView) {

        Handler handler = new Handler();

        Runnable r = new Runnable() {

            @Override
            public void run() {

                if (!paused) {

                    ImageView img = (ImageView) bubbleView.findViewById(R.id.img_main);
                    String tag = (String) img.getTag();

                    if (tag.equals("1") && !stopTag1) {

                        // getX includes the translation, so the bubble turns left once its right
                        // edge passes screenWidth. For example, with width 1200 and a 200 px view
                        // it turns past x = 1000. Because steps are 2 px, it may overshoot a bound
                        // by up to 2 px before turning.
                        if (bubbleView.getTranslationX() < 0) {
                            dirX1 = 0;
                        }

                        if (bubbleView.getX() > (screenWidth - bubbleView.getWidth())) {
                            dirX1 = 1;
                        }
                        if (dirX1 == 0) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() + 2);
                        } else if (dirX1 == 1) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() - 2);
                        }

                        // Vertical bounce works the same way: a negative translationY turns the
                        // bubble downward, and a bottom edge past screenHeight turns it upward.
                        if (bubbleView.getTranslationY() < 0) {
                            dirY1 = 4;
                        }

                        if (bubbleView.getY() > (screenHeight - bubbleView.getHeight())) {
                            dirY1 = 3;
                        }

                        if (dirY1 == 3) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() - 2);
                        } else if (dirY1 == 4) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() + 2);
                        }

                    } else if (tag.equals("2") && !stopTag2) {

                        if (bubbleView.getTranslationX() < 0) {
                            dirX2 = 0;
                        }

                        if (bubbleView.getX() > (screenWidth - bubbleView.getWidth())) {
                            dirX2 = 1;
                        }
                        if (dirX2 == 0) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() + 2);
                        } else if (dirX2 == 1) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() - 2);
                        }

                        if (bubbleView.getTranslationY() < 0) {
                            dirY2 = 4;
                        }

                        if (bubbleView.getY() > (screenHeight - bubbleView.getHeight())) {
                            dirY2 = 3;
                        }

                        if (dirY2 == 3) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() - 2);
                        } else if (dirY2 == 4) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() + 2);
                        }

                    } else if (tag.equals("3") && !stopTag3) {

                        if (bubbleView.getTranslationX() < 0) {
                            dirX3 = 0;
                        }

                        if (bubbleView.getX() > (screenWidth - bubbleView.getWidth())) {
                            dirX3 = 1;
                        }
                        if (dirX3 == 0) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() + 2);
                        } else if (dirX3 == 1) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() - 2);
                        }

                        if (bubbleView.getTranslationY() < 0) {
                            dirY3 = 4;
                        }

                        if (bubbleView.getY() > (screenHeight - bubbleView.getHeight())) {
                            dirY3 = 3;
                        }

                        if (dirY3 == 3) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() - 2);
                        } else if (dirY3 == 4) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() + 2);
                        }

                    } else if (tag.equals("4") && !stopTag4) {

                        if (bubbleView.getTranslationX() < 0) {
                            dirX4 = 0;
                        }

                        if (bubbleView.getX() > (screenWidth - bubbleView.getWidth())) {
                            dirX4 = 1;
                        }
                        if (dirX4 == 0) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() + 2);
                        } else if (dirX4 == 1) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() - 2);
                        }

                        if (bubbleView.getTranslationY() < 0) {
                            dirY4 = 4;
                        }

                        if (bubbleView.getY() > (screenHeight - bubbleView.getHeight())) {
                            dirY4 = 3;
                        }

                        if (dirY4 == 3) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() - 2);
                        } else if (dirY4 == 4) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() + 2);
                        }

                    } else if (tag.equals("5") && !stopTag5) {

                        if (bubbleView.getTranslationX() < 0) {
                            dirX5 = 0;
                        }

                        if (bubbleView.getX() > (screenWidth - bubbleView.getWidth())) {
                            dirX5 = 1;
                        }
                        if (dirX5 == 0) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() + 2);
                        } else if (dirX5 == 1) {
                            bubbleView.setTranslationX(bubbleView.getTranslationX() - 2);
                        }

                        if (bubbleView.getTranslationY() < 0) {
                            dirY5 = 4;
                        }

                        if (bubbleView.getY() > (screenHeight - bubbleView.getHeight())) {
                            dirY5 = 3;
                        }

                        if (dirY5 == 3) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() - 2);
                        } else if (dirY5 == 4) {
                            bubbleView.setTranslationY(bubbleView.getTranslationY() + 2);
                        }

                    } else {
                        // Reached for an unknown tag or a stopped slot. Returning without
                        // reposting ends this bubble's chain for good, and clearing the stop flag
                        // later does not restart it.
                        return;
                    }
                    moveBubble(bubbleView);
                }
            }
        };
        // A 2 px step every 5 ms gives at most 400 px per second on each axis.
        handler.postDelayed(r, 5);
    }


    /**
     * Same self-reposting chain as moveBubble, keyed by the "cloud_1".."cloud_4" tags set in
     * onCreate. The right bound uses screenWidth, which is only set by addBubble, so OK calls
     * startRound before starting the clouds.
     */
    private void moveCloud(final View cloudView) {

        Handler handler = new Handler();

        Runnable r = new Runnable() {
            @Override
            public void run() {

                if (!paused) {
                    String tag = (String) cloudView.getTag();

                    if (tag.equals("cloud_1")) {

                        // The left bound is a fixed translation of -800 px regardless of screen
                        // size, while the right bound follows screenWidth.
                        if (cloudView.getTranslationX() < -800) {
                            cloudDir1 = 0;
                        }

                        if (cloudView.getX() > screenWidth) {
                            cloudDir1 = 1;
                        }
                        if (cloudDir1 == 0) {
                            // The sum is computed in double and cast back to float for
                            // setTranslationX.
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() + 0.2));
                        } else if (cloudDir1 == 1) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() - 0.2));
                        }

                    } else if (tag.equals("cloud_2")) {

                        if (cloudView.getTranslationX() < -800) {
                            cloudDir2 = 0;
                        }

                        if (cloudView.getX() > screenWidth) {
                            cloudDir2 = 1;
                        }
                        if (cloudDir2 == 0) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() + 0.2));
                        } else if (cloudDir2 == 1) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() - 0.2));
                        }

                    } else if (tag.equals("cloud_3")) {

                        if (cloudView.getTranslationX() < -800) {
                            cloudDir3 = 0;
                        }

                        if (cloudView.getX() > screenWidth) {
                            cloudDir3 = 1;
                        }
                        if (cloudDir3 == 0) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() + 0.2));
                        } else if (cloudDir3 == 1) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() - 0.2));
                        }

                    } else if (tag.equals("cloud_4")) {

                        if (cloudView.getTranslationX() < -800) {
                            cloudDir4 = 0;
                        }

                        if (cloudView.getX() > screenWidth) {
                            cloudDir4 = 1;
                        }
                        if (cloudDir4 == 0) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() + 0.2));
                        } else if (cloudDir4 == 1) {
                            cloudView.setTranslationX((float)(cloudView.getTranslationX() - 0.2));
                        }

                    } else {
                        // An unrecognised tag ends the chain without reposting.
                        return;
                    }
                    moveCloud(cloudView);
                }
            }
        };
        handler.postDelayed(r, 5);
    }


    /**
     * Builds one bubble: it sizes the bubble and animal images, picks a color, loads the image for
     * shuffledIndices[bubbleIndex], tags the view with value and the image with the next slot
     * number, then starts the grow animation, the move chain and the tap handler. drawingLayout
     * must already be laid out, since Random.nextInt(0) throws IllegalArgumentException.
     */
    public void addBubble(final String value) {

        screenWidth = drawingLayout.getWidth();
        screenHeight = drawingLayout.getHeight();
        bubbleSize = screenWidth / 6;
        animalSize = (int) (bubbleSize / 1.3);
        // With a null root the layout's own root layout params are not applied; addView later
        // gives the view the parent's default params.
        final View bubbleView = inflater.inflate(R.layout.view_bubble, null);
        final ImageView bubbleImage = (ImageView) bubbleView.findViewById(R.id.img_main);

        ImageView animalImage = (ImageView) bubbleView.findViewById(R.id.img_animals);


        RelativeLayout.LayoutParams bubbleParams = new RelativeLayout.LayoutParams(bubbleSize, bubbleSize);
        bubbleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bubbleImage.setLayoutParams(bubbleParams);


        RelativeLayout.LayoutParams animalParams = new RelativeLayout.LayoutParams(animalSize, animalSize);
        animalParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animalImage.setLayoutParams(animalParams);


        if (imageIndex == bubbleDrawables.length) {
            imageIndex = 0;
        }

        bubbleImage.setImageResource(bubbleDrawables[RandomUtil.nextInt(0, bubbleDrawables.length - 1)]);

        // For example, bubbleIndex 0 with shuffledIndices[0] = 12 loads the drawable named
        // "pa_13".
        animalImage.setImageResource(getResources().getIdentifier(imageNames.get(shuffledIndices.get(bubbleIndex)), "drawable", getPackageName()));

        // The view tag holds the answer text compared on tap; the image tag set below separately
        // holds the slot number used by moveBubble.
        bubbleView.setTag(value);

        // bubble images are tagged "1".."5" in turn
        if (tagCounter == 6) {
            tagCounter = 1;
        }

        bubbleImage.setTag("" + tagCounter);
        tagCounter++;

        Random random = new Random();
        // The random translation places the top-left corner anywhere in the layout, so a bubble
        // can start partly past the right or bottom edge. The move chain turns it back on its
        // first steps.
        int newXPos = random.nextInt(drawingLayout.getWidth());

        bubbleView.setTranslationY(random.nextInt(drawingLayout.getHeight()));
        bubbleView.setTranslationX(newXPos);

        drawingLayout.addView(bubbleView);
        // setAnimation starts when the view is next drawn; the bubble grows from nothing over 5 s
        // while the move chain already shifts it.
        bubbleView.setAnimation(createScaleAnimation(5000));
        moveBubble(bubbleView);

        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                // Only a bubble whose text equals currentAnswer counts as correct.
                if (view.getTag().toString().equals(currentAnswer)) {
                    explosionField.explode(bubbleImage);
                    // A disabled view no longer delivers clicks, so the same bubble cannot be
                    // counted twice.
                    view.setEnabled(false);

                    // Any earlier claps player is released before the field is replaced; the
                    // completion listener releases the player that finished.
                    if (clapsPlayer != null) {
                        clapsPlayer.release();
                        clapsPlayer = null;
                    }
                    clapsPlayer = MediaPlayer.create(ActivityBubble.this, R.raw.claps);
                    clapsPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    clapsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });

                    answerText.setText(currentAnswer);
                    answerImage.startAnimation(G.answerAnimation);

                    Integer.parseInt(bubbleImage.getTag().toString());

                    // Both the answer image and the popped bubble switch to "psmall_" +
                    // (shuffledIndices[answerCount] + 1). For example, answerCount 0 with first
                    // index 12 gives "psmall_13".
                    answerImage.setImageResource(G.resources.getIdentifier("psmall_" + (shuffledIndices.get(answerCount) + 1), "drawable", G.packageName));

                    bubbleImage.setImageResource(G.resources.getIdentifier("psmall_" + (shuffledIndices.get(answerCount) + 1), "drawable", G.packageName));
                    answerCount++;


                    String tagString = bubbleImage.getTag().toString();

                    // Setting the slot's stop flag ends that bubble's move chain on its next run.
                    switch (tagString) {
                        case "1":
                            stopTag1 = true;
                            break;
                        case "2":
                            stopTag2 = true;
                            break;
                        case "3":
                            stopTag3 = true;
                            break;
                        case "4":
                            stopTag4 = true;
                            stopTag5 = true;
                            answerCount++;
                            break;
                    }

                    Handler handler = new Handler();
                    // During the 3500 ms wait currentAnswer still holds the text just found, so a
                    // tap in that time is checked against the old answer.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            questionIndex++;
                            roundCount++;
                            releaseQuestionPlayerSafely();
                            // For example, questionIndex 1 with shuffledIndices[1] = 40 sets
                            // currentAnswer to the string "t_english41" and plays the raw sound
                            // soundPrefix + "41".
                            currentAnswer = G.resources.getString(G.resources.getIdentifier("t_english" + (shuffledIndices.get(questionIndex) + 1), "string", G.packageName));
                            currentImageName = imageNames.get(shuffledIndices.get(questionIndex));
                            if (questionPlayer != null) {
                                questionPlayer.release();
                                questionPlayer = null;
                            }
                            questionPlayer = MediaPlayer.create(ActivityBubble.this, G.resources.getIdentifier(soundPrefix + (shuffledIndices.get(questionIndex) + 1), "raw", G.packageName));
                            questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    if (soundEnabled) {
                                        mp.start();
                                    }
                                }
                            });
                            questionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mediaPlayer.release();
                                }
                            });

                            // Trace for the first round: bubbles use positions 0..4, and after
                            // four correct taps questionIndex is 4. The extra increment below
                            // makes it 5, matching the first of the next round's bubbles at
                            // positions 5..9. startRound does not read roundCount, so resetting it
                            // afterwards is harmless.
                            if (roundCount == 4) {
                                stopTag0 = false;
                                stopTag1 = false;
                                stopTag2 = false;
                                stopTag3 = false;
                                stopTag4 = false;
                                stopTag5 = false;


                                drawingLayout.removeAllViews();
                                questionIndex++;
                                startRound("next");
                                roundCount = 0;
                            }
                        }
                    };
                    handler.postDelayed(runnable, 3500);

                } else {

                    if (incorrectPlayer != null) {
                        incorrectPlayer.release();
                        incorrectPlayer = null;
                    }
                    incorrectPlayer = MediaPlayer.create(ActivityBubble.this, R.raw.incorrect);
                    incorrectPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    incorrectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });

                    ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", new float[]{view.getTranslationX(), (float)(view.getTranslationX() * 1.2)});
                    oa.setDuration(800).start();
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getTranslationY(), (float)(view.getTranslationY() * 1.4)}).setDuration(800).start();
                }
            }
        });
    }


    /**
     * A "start" call rebuilds shuffledIndices with 72 distinct values from 0..73. Each round adds
     * five bubbles and advances questionIndex by five, so it takes 0, 5, 10, and so on. It hits 70
     * exactly after 14 rounds, which have used positions 0..69 of the 72.
     */
    void startRound(String type) {

        if (type.equals("start")) {
            shuffledIndices.clear();
            pickRandomIndices(74, 72);
        }

        if (questionIndex == 70) {
            // Ends the running cloud chains before the dialog's OK starts new ones.
            paused = true;
            // Shows the same dialog, whose OK resets every counter and starts over.
            Toast.makeText(this, "finished", Toast.LENGTH_SHORT).show();
            showStartDialog("finished");
            return;
        }

        for (int i = 0; i < 5; i++) {

            // The bubble's tag is the string named "t_english" + (index + 1), the same text
            // currentAnswer takes when that index becomes the question.
            String des = G.resources.getString(G.resources.getIdentifier("t_english" + (shuffledIndices.get(bubbleIndex) + 1), "string", G.packageName));
            addBubble(des);
            bubbleIndex++;
        }

        // Any earlier question player is released before replacement so two question sounds do not
        // overlap.
        if (questionPlayer != null) {
            questionPlayer.release();
            questionPlayer = null;
        }
        questionPlayer = MediaPlayer.create(this, G.resources.getIdentifier(soundPrefix + (shuffledIndices.get(questionIndex) + 1), "raw", G.packageName));
        questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (soundEnabled) {
                    mp.start();
                }
            }
        });
        questionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });


        // At a round start questionIndex points at the first bubble just added, so that bubble's
        // tag equals currentAnswer.
        currentAnswer = G.resources.getString(G.resources.getIdentifier("t_english" + (shuffledIndices.get(questionIndex) + 1), "string", G.packageName));
        String imageName = imageNames.get(shuffledIndices.get(questionIndex));
    }

    /**
     * Binds the views, creates the three players and the explosion field,
     * fills imageNames and shows the start dialog. It must run after setContentView.
     */
    void initViews() {
        rltMain = (RelativeLayout) findViewById(R.id.rlt_main);
        drawingLayout = (RelativeLayout) findViewById(R.id.rlt_drawing);
        backButton = (Button) findViewById(R.id.btn_back);

        // These three players serve only until the first replay, tap or round replaces them.
        clapsPlayer = MediaPlayer.create(this, R.raw.claps);
        incorrectPlayer = MediaPlayer.create(this, R.raw.incorrect);
        questionPlayer = MediaPlayer.create(this, R.raw.s1);

        explosionField = ExplosionField.attach2Window(this);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int counter = 0;
        // Seventy-five names cover every index 0..73 that pickRandomIndices can return.
        for (int i = 0; i < 75; i++) {
            counter++;
            imageNames.add("pa_" + counter);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // No round starts here; play begins only when the dialog's OK is tapped.
        showStartDialog("start");
    }


    /**
     * requestWindowFeature must run before any content is set, so onCreate calls this before
     * setContentView.
     */
    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a modal dialog whose two rows choose soundPrefix, whose OK resets state and starts a
     * game, and whose Exit closes the activity. The later setCancelable(false) overrides the
     * earlier true.
     */
    public void showStartDialog(String msg) {
        final Dialog dialog = new Dialog(ActivityBubble.this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Window features must be requested before setContentView on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        dialog.setContentView(R.layout.ballongame_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        TextView t = (TextView) dialog.findViewById(R.id.txtExplain);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
        LinearLayout linSound = (LinearLayout) dialog.findViewById(R.id.lin_sound);
        LinearLayout linEnName = (LinearLayout) dialog.findViewById(R.id.lin_en_name);
        final ImageView imgSound = (ImageView) dialog.findViewById(R.id.img_check_sound);
        final ImageView imgEnName = (ImageView) dialog.findViewById(R.id.img_check_en_name);

        linSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgEnName.setBackgroundResource(R.drawable.checkbox_unchecke);
                imgSound.setBackgroundResource(R.drawable.checkbox_checked);
                // Affects only sounds created after this tap; OK does not reset soundPrefix, so
                // the choice carries over into later games.
                soundPrefix = "sound";
            }
        });

        linEnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgEnName.setBackgroundResource(R.drawable.checkbox_checked);
                imgSound.setBackgroundResource(R.drawable.checkbox_unchecke);
                soundPrefix = "en";
            }
        });

        t.setTypeface(G.boldFont);
        btnOk.setTypeface(G.boldFont);
        btnExit.setTypeface(G.boldFont);

        t.setText(G.resources.getString(R.string.hit_text));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                v1.startAnimation(G.clickAnim);
                // The fields are reset before startRound, which reads questionIndex and
                // bubbleIndex. paused is cleared before the chains start, since a runnable that
                // finds paused true would end on its first run.
                roundCount = 0;
                shuffledIndices.clear();
                questionIndex = 0;
                tagCounter = 1;
                bubbleIndex = 0;
                soundEnabled = true;
                paused = false;
                answerCount = 0;
                startRound("start");
                // Only cloud1View and cloud2View get move chains here.
                moveCloud(cloud1View);
                moveCloud(cloud2View);
                dialog.dismiss();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                v1.startAnimation(G.clickAnim);
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }


    /**
     * Releases and clears the question player; any exception from release is caught and discarded
     * so callers continue.
     */
    public void releaseQuestionPlayerSafely() {

        try {
            if (questionPlayer != null) {
                questionPlayer.release();
                questionPlayer = null;
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Scales from zero to full size around the view's center; fillAfter keeps the final full size
     * once it ends.
     */
    public AnimationSet createScaleAnimation(int duration) {
        AnimationSet as = new AnimationSet(false);
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        as.addAnimation(sa);
        as.setDuration(duration);
        as.setFillAfter(true);
        return as;
    }

    /**
     * Releases the question player after finish is requested and before the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        releaseQuestionPlayerSafely();
        super.onBackPressed();
    }

    /**
     * setupWindow must precede setContentView. The cloud tags are set before any moveCloud call,
     * because moveCloud dispatches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupWindow();
        setContentView(R.layout.activity_bubble);


        //banner
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //banner

        answerText = (TextView) findViewById(R.id.txtAnswer);
        repeatText = (TextView) findViewById(R.id.txtRepeatQuestion);

        answerImage = (de.hdodenhof.circleimageview.CircleImageView) findViewById(R.id.imgAnswer);

        cloud1View = (ImageView) findViewById(R.id.img_cloud_1);
        cloud2View = (ImageView) findViewById(R.id.img_cloud_2);
        cloud3View = (ImageView) findViewById(R.id.img_cloud_3);
        cloud4View = (ImageView) findViewById(R.id.img_cloud_4);
        cloud1View.setTag("cloud_1");
        cloud2View.setTag("cloud_2");
        cloud3View.setTag("cloud_3");
        cloud4View.setTag("cloud_4");

        answerText.setTypeface(G.titleFont);
        repeatText.setTypeface(G.titleFont);

        answerText.setText(G.resources.getString(R.string.ballon_correct));

        initViews();

        repeatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Replays the current question's sound; unlike the other question players it
                // starts whether or not soundEnabled is set.
                v.startAnimation(G.clickAnim);
                if (questionPlayer != null) {
                    questionPlayer.release();
                    questionPlayer = null;
                }
                questionPlayer = MediaPlayer.create(ActivityBubble.this, G.resources.getIdentifier(soundPrefix +  (shuffledIndices.get(questionIndex) + 1), "raw", G.packageName));
                questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                questionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
        });

    }


    @Override
    protected void onPause() {

        if (questionPlayer != null) {
            questionPlayer.release();
            questionPlayer = null;
        }
        if (clapsPlayer != null) {
            clapsPlayer.release();
            clapsPlayer = null;
        }
        if (incorrectPlayer != null) {
            incorrectPlayer.release();
            incorrectPlayer = null;
        }
        // Any player a pending 3.5 s runnable creates while paused still gets prepared, but its
        // listener skips start because soundEnabled is false.
        soundEnabled = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        soundEnabled = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the bubble and cloud chains with the activity.
        paused = true;
        // Each chain sees paused at its next run, within one 5 ms post, and stops reposting.
        super.onDestroy();
    }
}
