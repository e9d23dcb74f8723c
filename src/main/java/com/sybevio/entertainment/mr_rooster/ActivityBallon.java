/*
 * Runs a balloon-popping listening quiz in landscape fullscreen. A start dialog lets the player
 * pick a sound set; then each question plays a clip for one picture while balloons rise from the
 * bottom of the drawing area, each tagged with the answer string of the picture it carries. A tap
 * compares the balloon's tag with correctAnswer: a match clears the board, shows a toast, confetti
 * and claps, and moves on after two seconds, while a miss raises the counter shown in guideText.
 * Spawning and rising are self-rescheduling Handler loops that run until isFinished is set, and
 * isActive gates question audio and board clearing. The required order is onCreate, initViews, the
 * dialog's Ok button, then nextQuestion before spawnBalloons.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import tyrantgit.explosionfield.ExplosionField;

public class ActivityBallon extends AppCompatActivity {

    private AdView adView;
    RelativeLayout drawingLayout;
    RelativeLayout mainLayout;
    ExplosionField explosionField;
    TextView guideText;
    TextView answerText;
    TextView repeatText;

    Button backButton;

    Timer timer;

    /**
     * Balloon and picture sizes are recomputed from the drawing area's width each time a balloon
     * is created, so they follow the layout's current size.
     */
    int boardWidth;
    int balloonWidth;
    int balloonHeight;
    int animalWidth;
    int animalHeight;
    MediaPlayer questionPlayer;
    MediaPlayer incorrectPlayer;
    MediaPlayer burstPlayer;
    MediaPlayer clapsPlayer;
    /**
     * One-based number of the current question (shuffled index plus one). It still holds the
     * answered question when showWinEffect reads it, because nextQuestion runs two seconds later.
     */
    int currentNumber;
    String currentPicture;
    int randomValue;
    /**
     * Prefix of the raw audio resource name for question clips; the start dialog can switch it to
     * "sound" or "en", e.g. shuffled index 9 with "en" plays resource en10.
     */
    String soundPrefix="s";

    private LayoutInflater inflater;
    /**
     * Misses since the last correct tap; reset to zero on a correct tap and shown as text in
     * guideText.
     */
    int missCount=0;
    Integer[] balloonImages = {
         R.drawable.balloon1
        ,R.drawable.balloon2
        ,R.drawable.balloon3
        ,R.drawable.balloon4
    };
    /**
     * Position in balloonImages for the next ordinary balloon; wraps after the fourth and is reset
     * to 0 when the board is cleared.
     */
    int imageIndex=0;

    /**
     * Balloons spawned since the last clear; its size decides when the answer balloon appears, and
     * views removed after rising off-screen stay counted.
     */
    ArrayList<View> balloons=new ArrayList<>();
    /**
     * True while the activity is resumed; clearBalloons and the question clip's start both check
     * it.
     */
    boolean isActive=false;
    /**
     * Stops the spawn and rise loops; set in onDestroy and reset by the dialog's Ok button.
     */
    boolean isFinished=false;

    /**
     * Index into shuffledIndexes of the next question; incremented at the end of nextQuestion, so
     * during play it sits one past the current question.
     */
    int questionIndex=0;
    ArrayList<String> pictureNames=new ArrayList<>();
    ArrayList<Integer> shuffledIndexes=new ArrayList<>();
    /**
     * Answer string of the current question. Balloons are judged by comparing their tag text with
     * it at tap time, so a balloon spawned under an earlier question counts as correct if its tag
     * matches the new answer.
     */
    String correctAnswer="";

    // Fills shuffledIndexes with `count` distinct random values below `size`.
    private void shuffleIndexes(int size, int count){
        Random random=new Random();
        // The first draw is added without a duplicate check, which relies on the list being empty
        // on entry.
        randomValue=random.nextInt(size);
        shuffledIndexes.add(randomValue);

        // Rejection sampling: draws repeat until count distinct values are held, so count must not
        // exceed size or the loop never ends; with size 74 and count 60 the values run 0 to 73.
        while(shuffledIndexes.size()<count){
            randomValue=random.nextInt(size);
            boolean isFound=false;
            for(int i=0;i<shuffledIndexes.size();i++){
                if(shuffledIndexes.get(i)==randomValue){
                    isFound=true;
                }
            }
            if(!isFound){
                shuffledIndexes.add(randomValue);
            }
        }
    }

    /**
     * Clears only while the activity is resumed; resetting imageIndex makes the next ordinary
     * balloon start again from the first colour.
     */
    private void clearBalloons(){
        if(isActive){
            drawingLayout.removeAllViews();
            balloons.clear();
            imageIndex=0;
        }

    }

    /**
     * Builds one balloon view but does not add it; spawnBalloons positions, adds and animates it.
     * Its tag holds the answer text the click handler compares with correctAnswer.
     */
    public View createBalloon() {
        boardWidth=drawingLayout.getWidth();
        int boardHeight=drawingLayout.getHeight();

        // Example: a 1200 px wide board gives a 200 by 310 px balloon and a 100 by 100 px picture.
        balloonWidth=boardWidth/6;
        balloonHeight=balloonWidth+110;
        animalWidth=balloonWidth/2;
        animalHeight=balloonWidth/2;

        final View balloon= inflateBalloonView();
        final ImageView mainImage=balloon.findViewById(R.id.img_main);
        ImageView animalImage=balloon.findViewById(R.id.img_animals);

        RelativeLayout.LayoutParams balloonParams = new RelativeLayout.LayoutParams(balloonWidth, balloonHeight);
        balloonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainImage.setLayoutParams(balloonParams);

        RelativeLayout.LayoutParams animalParams = new RelativeLayout.LayoutParams(animalWidth, animalHeight);
        animalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        animalImage.setLayoutParams(animalParams);

        String answer="";

        // Answer balloon: the size is read before the new balloon is added, so the 13th, 25th,
        // 37th and so on since the last clear carry the current picture and correctAnswer, roughly
        // 13 spawn periods (19.5 s) after a clear. The balloon image is not set in this branch, so
        // it keeps whatever the inflated layout sets.
        if(balloons.size() % 12 ==0 && balloons.size()>9){
            animalImage.setImageResource(getResources().getIdentifier(currentPicture, "drawable", getPackageName()));
            answer=correctAnswer;
        }
        else{
            if(imageIndex==balloonImages.length){
                imageIndex=0;
            }
            mainImage.setImageResource(balloonImages[imageIndex]);
            imageIndex++;

            // Ordinary balloon: picture and answer come from the same random index, e.g. rnd 4
            // gives pa_5 and t_english5, so it can also match the question by chance. The draw
            // covers all 75 pictures, while questions use only the first 74.
            int rnd=new Random().nextInt(pictureNames.size());
            animalImage.setImageResource(getResources().getIdentifier(pictureNames.get(rnd), "drawable", getPackageName()));
            answer=G.resources.getString(G.resources.getIdentifier("t_english"+(rnd+1), "string", G.packageName));

        }
        balloon.setTag(answer);



        balloon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                explosionField.explode(mainImage);

                // Compared by string value, so a balloon is right whenever its tag text equals the
                // current answer, whichever index produced it.
                if(balloon.getTag().toString().equals(correctAnswer)){
                    // correct

                    if(burstPlayer!=null){
                        // Any earlier burst player is released before a new one is made, so
                        // repeated taps don't leave older players open.
                        burstPlayer.release();
                        burstPlayer = null;
                    }
                    burstPlayer=MediaPlayer.create(ActivityBallon.this, R.raw.balloon_burst);
                    burstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    burstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });

                    // A correct tap resets the miss counter shown in guideText.
                    missCount=0;
                    guideText.setText(missCount+"");

                    // The board is wiped after 800 ms, leaving time for the explosion, and
                    // nextQuestion follows at 2000 ms, after the win effect has started.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawingLayout.removeAllViews();
                            balloons.clear();
                        }
                    },800);
                    // Disabling the tapped balloon stops a second tap on it from scoring again
                    // during those delays; other balloons stay tappable.
                    view.setEnabled(false);

                    showWinEffect();

                    handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nextQuestion();
                        }
                    },2000);

                }else {
                    // incorrect
                    missCount++;
                    // A wrong tap still bursts the balloon and plays both the incorrect and burst
                    // sounds, each through a fresh player.
                    guideText.setText(missCount+"");


                    if (incorrectPlayer != null) {
                        incorrectPlayer.release();
                        incorrectPlayer = null;
                    }
                    incorrectPlayer=MediaPlayer.create(ActivityBallon.this, R.raw.incorrect);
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


                    if(burstPlayer!=null){
                        burstPlayer.release();
                        burstPlayer = null;
                    }
                    burstPlayer=MediaPlayer.create(ActivityBallon.this, R.raw.balloon_burst);
                    burstPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start();
                        }
                    });
                    burstPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                }
            }
        });
        return balloon;
    }

    /**
     * Self-rescheduling loop: each run adds one balloon 1.5 s after the previous one and schedules
     * the next, until isFinished is set. Calling it again while a loop runs starts a second,
     * parallel loop.
     */
    void spawnBalloons(){

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinished){
                    final View balloon=createBalloon();
                    // Starting translationY at the board height places the balloon just below the
                    // visible area so it rises into view.
                    balloon.setTranslationY(drawingLayout.getHeight());
                    Random random=new Random();
                    // Random x offset in [0, width - 200); the drawing area must be wider than 200
                    // px because nextInt throws on a non-positive bound.
                    balloon.setTranslationX(random.nextInt(drawingLayout.getWidth()-200));
                    drawingLayout.addView(balloon);
                    balloons.add(balloon);
                    moveBalloonUp(balloon);
                    spawnBalloons();
                }
            }
        }, 1500);
    }

    /**
     * Inflated without a parent, so the view gets the drawing layout's default layout params when
     * addView attaches it.
     */
    public View inflateBalloonView() {
        return inflater.inflate(R.layout.ballon_custom_view, null);
    }

    /**
     * Called from onCreate after the views are found; prepares players, the 75 picture names and
     * the question order, then shows the start dialog, which is what begins play.
     */
    void initViews(){
        drawingLayout=findViewById(R.id.rlt_drawing);
        mainLayout=findViewById(R.id.rlt_main);

        util.RandomUtil.nextInt(1, 4);
        clapsPlayer= MediaPlayer.create(this, G.resources.getIdentifier("claps", "raw", G.packageName));

        incorrectPlayer = MediaPlayer.create(this, R.raw.incorrect);
        // This first question player is released and replaced by nextQuestion before any question
        // clip is chosen.
        questionPlayer= MediaPlayer.create(this, R.raw.s1);
        explosionField = ExplosionField.attach2Window(ActivityBallon.this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Names pa_1 to pa_75 must exist as drawables; getIdentifier returns 0 for a name it can't
        // find.
        for(int i=0;i<75;i++){
            pictureNames.add("pa_"+(i+1));
        }
        shuffleIndexes(74,60);


        showDialog("Find any animals that are mentioned in the balloons", R.color.red_coloring);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * Must run before setContentView, since window features can't be requested once content is
     * added; onCreate calls it in that order. Also locks landscape and keeps the screen on during
     * play.
     */
    public  void requestWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Celebration for a correct tap: a centred custom toast showing correctAnswer, two confetti
     * bursts 500 ms apart, the claps sound, and the answered word in answerText.
     */
    void showWinEffect(){
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.ballon_win_toast_custom,
                (ViewGroup) findViewById(R.id.lnr));
        Toast toast = Toast.makeText(ActivityBallon.this, "brawooooooooooooooo", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView textToast = layout.findViewById(R.id.txt_texttoast);
        textToast.setText(correctAnswer);
        toast.setView(layout);
        toast.show();

        // Each burst allows up to 500 particles living 500 ms and emits 30 at once from the
        // drawing layout.
        ParticleSystem confettiManager = new ParticleSystem(ActivityBallon.this, 500,
                R.drawable.animated_confetti, 500);
        confettiManager.setSpeedRange(0.10f, 0.2f);
        confettiManager.setRotationSpeedRange(90.0f, 180.0f);
        confettiManager.setInitialRotationRange(0, 360);
        confettiManager.oneShot(drawingLayout, 30);

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ParticleSystem confettiManager = new ParticleSystem(ActivityBallon.this, 500,
                        R.drawable.animated_confetti, 500);
                confettiManager.setSpeedRange(0.10f, 0.2f);
                confettiManager.setRotationSpeedRange(90.0f, 180.0f);
                confettiManager.setInitialRotationRange(0, 360);
                confettiManager.oneShot(drawingLayout, 30);
            }
        },500);

        if(clapsPlayer!=null){
            clapsPlayer.release();
            clapsPlayer=null;
        }
        clapsPlayer= MediaPlayer.create(ActivityBallon.this, G.resources.getIdentifier("claps", "raw", G.packageName));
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

        // setText with an int treats it as a string resource id, so this shows the t_english
        // string for currentNumber, the question just answered; nextQuestion resets the text one
        // second after it runs.
        answerText.setText(G.resources.getIdentifier("t_english" + currentNumber, "string", G.packageName));
    }

    /**
     * Advances to the next shuffled question: sets correctAnswer, currentNumber and
     * currentPicture, prepares its clip, rebinds the repeat button, increments questionIndex and
     * clears the board.
     */
    void nextQuestion(){

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answerText.setText(G.resources.getString(R.string.ballon_correct));
            }
        }, 1000);

        // After the 60th question the shuffled questions start over from the first.
        if(questionIndex==shuffledIndexes.size()){
            questionIndex=0;
        }
        // Example: shuffled value 9 gives answer string t_english10, picture pa_10 and clip s10
        // with the default prefix.
        correctAnswer=G.resources.getString(G.resources.getIdentifier("t_english" + (shuffledIndexes.get(questionIndex)+1), "string", G.packageName));

        currentNumber=shuffledIndexes.get(questionIndex)+1;
        currentPicture=pictureNames.get(shuffledIndexes.get(questionIndex));

        if(questionPlayer!=null){
            questionPlayer.release();
        }
        questionPlayer= MediaPlayer.create(ActivityBallon.this, G.resources.getIdentifier(soundPrefix + (shuffledIndexes.get(questionIndex)+1), "raw", G.packageName));
        questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer audioMp) {
                // Skips playback when the activity is paused, so a question set up in the
                // background stays silent; the repeat button plays without this check.
                if (isActive) {
                    audioMp.start();
                }
            }
        });
        questionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });

        // Rebound for each question; it reads questionIndex - 1 because questionIndex has already
        // been advanced past the question being asked.
        repeatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                if(questionPlayer != null)
                {
                    questionPlayer.release();
                }

                questionPlayer= MediaPlayer.create(ActivityBallon.this, G.resources.getIdentifier(soundPrefix + (shuffledIndexes.get(questionIndex-1)+1), "raw", G.packageName));
                questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer audioMp) {
                        audioMp.start();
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
        questionIndex++;
        // Clearing last removes the previous question's balloons; the spawn loop keeps running and
        // refills the board.
        clearBalloons();
    }

    /**
     * Raises one balloon 10 px every 50 ms (200 px per second) by rescheduling itself; each
     * balloon has its own loop, stopped only by isFinished.
     */
    void moveBalloonUp(final View balloon){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinished) {
                    balloon.setTranslationY(balloon.getTranslationY() - 10);
                    moveBalloonUp(balloon);
                }
                // Once the balloon's top is more than one and a half of its heights above the
                // layout's top it is removed from the layout, but it stays in the balloons list.
                if (balloon.getY() < -balloon.getHeight() * 1.5) {
                    drawingLayout.removeView(balloon);
                }
            }
        }, 50);
    }

    /**
     * Start dialog: shows the message, lets the player choose a sound set, and either starts the
     * game or closes the activity.
     */
    public  void showDialog(String message, int color) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        // Window features must be requested before setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ballongame_dialog);
        // Overrides the earlier setCancelable(true): back presses and outside taps can't dismiss
        // it, so the player must choose Ok or Exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView tVExplain = (TextView) dialog.findViewById(R.id.txtExplain);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        final Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
        final LinearLayout linearLayoutSound = (LinearLayout) dialog.findViewById(R.id.lin_sound);
        final LinearLayout linearLayoutEnName = (LinearLayout) dialog.findViewById(R.id.lin_en_name);
        final ImageView imgcheckSound = (ImageView) dialog.findViewById(R.id.img_check_sound);
        final ImageView imgcheckEnName = (ImageView) dialog.findViewById(R.id.img_check_en_name);

        // The two rows act as a radio choice: each checks its own box, unchecks the other and sets
        // soundPrefix for later question clips; with neither chosen the prefix stays "s".
        linearLayoutSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgcheckEnName.setBackgroundResource(R.drawable.checkbox_unchecke);
                imgcheckSound.setBackgroundResource(R.drawable.checkbox_checked);
                soundPrefix = "sound";
            }
        });

        linearLayoutEnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgcheckEnName.setBackgroundResource(R.drawable.checkbox_checked);
                imgcheckSound.setBackgroundResource(R.drawable.checkbox_unchecke);
                soundPrefix = "en";
            }
        });


        tVExplain.setTypeface(G.boldFont);
        btnOk.setTypeface(G.boldFont);
        btnExit.setTypeface(G.boldFont);

        tVExplain.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                // nextQuestion runs before spawnBalloons so correctAnswer and the clip are ready
                // before the first balloon appears 1.5 s later.
                nextQuestion();
                isActive=true;
                isFinished=false;
                timer=new Timer();
                spawnBalloons();
                dialog.dismiss();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Nulls the field after release so later null checks skip it; any exception from release is
     * caught and ignored.
     */
    public void releaseQuestionPlayer(){
        try{
            if (questionPlayer!=null){
                questionPlayer.release();
                questionPlayer=null;
            }
        }catch (Exception e){
            e.getStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        releaseQuestionPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindow();
        setContentView(R.layout.activity_ballon);

        //ADMOB
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        guideText =  findViewById(R.id.txtGuide);
        answerText =  findViewById(R.id.txtAnswer);
        repeatText =  findViewById(R.id.txtRepeatQuestion);
        backButton=findViewById(R.id.btn_back);

        answerText.setTypeface(G.titleFont);
        repeatText.setTypeface(G.titleFont);

        guideText.setText(missCount+"");
        answerText.setText(G.resources.getString(R.string.ballon_correct));


        initViews();
    }



    @Override
    protected void onPause() {
        if(questionPlayer!=null){
            questionPlayer.release();
        }
        if (incorrectPlayer != null) {
            incorrectPlayer.release();
        }
        if (burstPlayer != null) {
            burstPlayer.release();
        }

        if(clapsPlayer!=null){
            clapsPlayer.release();
        }

        isActive=false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isActive=true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the spawn and rise loops and the start dialog's timer with the activity.
        isFinished=true;
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }


}
