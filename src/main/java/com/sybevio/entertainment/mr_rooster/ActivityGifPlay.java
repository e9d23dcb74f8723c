/*
 * Plays one numbered track on a full-screen page with an animated picture and, for music tracks,
 * lyrics kept in step with playback. onCreate reads the static trackId, picks the picture, parses
 * the matching lyric asset into the lyric view and calls playTrack. playTrack builds a fresh
 * player from a raw resource, and its prepared callback starts playback and a fixed-rate Timer. On
 * each tick the Timer's LrcSyncTask copies the player position into the lyric view. Completion can
 * replay a music track, and a call-state listener closes the screen on a ringing or active call.
 * The player, timer and listener are released in onDestroy, and the listener is also removed on
 * back.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybevio.entertainment.mr_rooster.lyric_player.LrcLine;
import com.sybevio.entertainment.mr_rooster.lyric_player.LrcParser;
import com.sybevio.entertainment.mr_rooster.lyric_player.LrcView;
import com.sybevio.entertainment.mr_rooster.lyric_player.LyricPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ActivityGifPlay extends BaseActivity{

    ImageView headerImage , playButton ;
    LinearLayout lrcLayout ;
    TextView headerText , lrcTextView ;
    private AdView adView;
    private Timer playbackTimer;
    private TimerTask timerTask;
    /**
     * Period of the lyric sync timer in milliseconds, so 1000 moves the lyric view to the player
     * position once per second.
     */
    private int updateInterval = 1000;
    DiscreteSeekBar seekBar;
    MediaPlayer mediaPlayer ;
    public ImageView shareButton ;
    LyricPlayer lrcView ;
    PhoneStateListener phoneStateListener ;


    /**
     * Static, so it must be set before this screen starts. onCreate builds resource and asset
     * names from it and parses it with Integer.valueOf, which throws for a non-numeric value.
     */
    public static String trackId ;
    /**
     * Counts every playTrack call over the screen's life, replays included. The completion
     * listener uses it to choose between replaying and closing.
     */
    int trackPlayCount ;
    GifView gifView ;


    public ActivityGifPlay() {
        new Handler();
        trackPlayCount = 0 ;
    }

    // Read Text from [lrc] File in [assets] Folder
    public String readAssetText(String fileAddress) {
        try (InputStreamReader streamReader = new InputStreamReader(getResources().getAssets().open(fileAddress))) {
            BufferedReader reader = new BufferedReader(streamReader);
            String line, text = "";
            while ((line = reader.readLine()) != null) {
                if (line.trim().equals("")) continue;
                text += line + "\r\n";
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Releases any previous player before creating the next, so at most one player exists at a
     * time. The name must match a raw resource: getIdentifier returns 0 for an unknown name,
     * MediaPlayer.create then returns null, and the next line dereferences that result.
     */
    public void playTrack(final String name, final boolean gravityUp, boolean isRightPic) {

        trackPlayCount ++ ;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(this, getResources().getIdentifier(name, "raw", getPackageName()));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Only names containing "music" can replay. The first completion (count 1)
                // replays. Later ones close the screen when the lyric text is visible and replay
                // otherwise, so a music track with hidden lyrics keeps looping. Other tracks only
                // stop the timer.
                if (name.contains("music")) {
                    if (trackPlayCount > 1) {
                        if (lrcTextView.getVisibility() == View.VISIBLE)
                            finish();
                        else playTrack(name, false, false);
                    }
                    else playTrack(name, false, false);
                }
                // This runs after any replay has been started, so the old timer is cancelled and
                // the field cleared. The new player's prepared callback creates a timer only when
                // it finds the field null.
                stopTimer();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer2) {
                mediaPlayer2.start();
                // A cancelled Timer cannot be reused, so each start after stopTimer builds a new
                // Timer and a new task. The null check keeps a second timer from running beside an
                // active one, and the delay of 0 makes the first sync run at once.
                if (playbackTimer == null) {
                    playbackTimer = new Timer();
                    timerTask = new LrcSyncTask();
                    playbackTimer.scheduleAtFixedRate(timerTask, 0, updateInterval);
                }
            }
        });

        // One listener is built on the first call and registered again on a replay. An idle state
        // is ignored; ringing or off-hook both close the screen.
        if (phoneStateListener == null) phoneStateListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int phoneState , String phoneNumber) {
                if (phoneState == TelephonyManager.CALL_STATE_IDLE) {
                    //Call End
                } else if (phoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    finish();
                } else if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
                    finish();
                }
                super.onCallStateChanged(phoneState,phoneNumber);
            }
        };

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephony != null)
        {
            telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
        }


    }

    /**
     * Cancelling the Timer also ends its scheduled task. Clearing the field lets the next prepared
     * callback schedule again, and a second call does nothing.
     */
    public void stopTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);

        // The listener is unregistered with LISTEN_NONE so it stops receiving call-state changes
        // once the screen is closing.
        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephony != null)
        {
            telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        applyFullScreenWindow();
        setContentView(R.layout.activity_gif_play);

        playButton = findViewById(R.id.imgBtnPlayMusic);
        seekBar = findViewById(R.id.seekPlayer);
        lrcTextView = findViewById(R.id.txtLrcLinear);
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        headerText = findViewById(R.id.txtHeader);
        lrcLayout = findViewById(R.id.lnrTxtLrc);
        headerText = findViewById(R.id.txtHeader);
        headerImage = findViewById(R.id.imgHeader);
        shareButton = findViewById(R.id.imgShare);
        // actionButton is a field of the base class. The one listener below serves it and the
        // share button, switching on the view id.
        actionButton = findViewById(R.id.btn_back);

        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                button.startAnimation(G.clickFastAnim);
                switch (button.getId()) {
                    case R.id.btn_back:
                        G.stopSound();
                        onBackPressed();
                        break ;
                    case R.id.imgShare:
                        G.instance.shareApp(ActivityGifPlay.this);
                        break ;
                }
            }
        };

        shareButton.setOnClickListener(buttonClickListener);
        actionButton.setOnClickListener(buttonClickListener);

        headerText.setTypeface(G.titleFont);
        lrcTextView.setTypeface(G.boldFont);

        gifView = (GifView) findViewById(R.id.gif_view);
        // The picture is a square half the screen width on each side, for example 540 by 540 for a
        // width of 1080.
        int gifViewWidth = G.screenWidth / 2 , gifViewHeight = G.screenWidth / 2 ;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gifViewWidth, gifViewHeight);
        // For trackId "3" this looks for drawable "g3". getIdentifier returns 0 when it is absent,
        // and the still drawable "t_3" is then set as the background instead of a movie.
        int resId = G.resources.getIdentifier("g" + trackId, "drawable", G.packageName);
        if (resId != 0) {
            gifView.setMovieResource(resId);
        } else {
            gifView.setBackgroundResource(G.resources.getIdentifier("t_" + trackId, "drawable", G.packageName));
        }
        gifView.setLayoutParams(params);


        lrcView = new LrcView(this, null);
        lrcView = findViewById(R.id.lrcView);

        // For trackId "3" the asset read is lyric/music3.lrc. A missing file gives an empty
        // string, so an empty text is parsed.
        String lrcText = readAssetText("lyric/" + "music" + trackId + ".lrc");

        LrcParser lp = new LrcParser();
        List<LrcLine> lrc = lp.parse(lrcText);
        lrcView.setLrc(lrc);

        // The availability value picks the mode. A value of 1 plays "music" plus the id with
        // lyrics shown. Any other value plays "en" plus the id and hides both lyric views, which
        // the completion rule then sees.
        if (ActivityOriginalPic.instance.musicAvailability.get(Integer.valueOf(trackId)) == 1)
            playTrack("music"+ trackId , false , false);
        else {
            playTrack("en"+ trackId , false , false);
            lrcTextView.setVisibility(View.GONE);
            lrcLayout.setVisibility(View.GONE);
        }



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first. A sync already posted to the UI thread runs after this
        // method and returns early because the player field is null by then.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(telephony != null)
        {
            telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        }
    }


    /**
     * Runs on the Timer thread. It posts the player read and the view changes to the UI thread,
     * where views may only be touched and where the player is released and replaced.
     */
    class LrcSyncTask extends TimerTask {
        long startTime = -1;
        String lastLrc = "";
        @Override
        public void run() {
            if (startTime == -1) startTime = System.currentTimeMillis();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == null) return;
                    // The lyric view is moved to the player's current position in milliseconds,
                    // and getCurrentLrc then supplies the text shown below.
                    lrcView.seekTo(mediaPlayer.getCurrentPosition());
                    try {
                        // The old text is kept before the new line is set. The fade animation
                        // starts only when the comparison finds a difference and the text view is
                        // visible. Any exception in one update is printed, and the next tick tries
                        // again.
                        lastLrc = lrcTextView.getText().toString();
                        lrcTextView.setText(lrcView.getCurrentLrc());
                        if (!lastLrc.equals(lrcTextView.getText()))
                            if (lrcTextView.getVisibility() == View.VISIBLE)
                                lrcTextView.startAnimation(G.playMusicFadeOutScaleAnim2);
                    } catch (Exception e){e.printStackTrace();}
                }
            });
        }
    };




}
