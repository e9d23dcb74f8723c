/*
 * Shows a pretend incoming call for one random clip index, which names the caller text, picture
 * and voice clip, while a ring tone loops and a slide button shakes. The position listener records
 * where the button last moved and stops or restarts the shaking. The touch listener acts on that
 * position: a left release answers, and a right release or any touch after answering hangs up and
 * leaves. playSound replaces the shared G.mediaPlayer with a new player for a named raw sound.
 */
package com.sybevio.entertainment.mr_rooster.m;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.GifView;
import com.sybevio.entertainment.mr_rooster.R;
import com.thefinestartist.movingbutton.MovingButton;
import com.thefinestartist.movingbutton.enums.ButtonPosition;

import util.RandomUtil;

public class PhoneKidsRingingFragment extends Fragment {

    MovingButton slideButton;
    ImageView ringPic, answerIcon, rejectIcon, multiArrow;
    TextView ringingNumberText;
    GifView ringingGif;
    /**
     * Set once the call is answered; it keeps the shaking from restarting and makes any later
     * touch hang up.
     */
    boolean answered;
    /**
     * Last position reported by the button, read when the finger lifts.
     */
    ButtonPosition direction;
    int clipIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone_kids_ringing, container, false);
        // One index drives every name used here, e.g. 12 gives string t_english12, drawable g12
        // and raw s12.
        clipIndex = RandomUtil.nextInt(1, 75);
        int screenWidth, screenHeight;
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        multiArrow = (ImageView) v.findViewById(R.id.imgPhoneKidsMultiArrow);
        rejectIcon = (ImageView) v.findViewById(R.id.imgPhoneKidsReject);
        answerIcon = (ImageView) v.findViewById(R.id.imgPhoneKidsAnswer);
        ringPic = (ImageView) v.findViewById(R.id.imgPhoneKidsRingPic);
        ringingNumberText = (TextView) v.findViewById(R.id.txtPhoneKidsNumRinging);
        ringingGif = (GifView) v.findViewById(R.id.gifPhoneRinging);
        int textResource = G.resources.getIdentifier("t_english" + clipIndex, "string", G.packageName);
        ringingNumberText.setTypeface(G.englishFont);
        ringingNumberText.setText(textResource);
        int ringImageResource = G.resources.getIdentifier("g" + clipIndex, "drawable", G.packageName);
        ringPic.setImageResource(ringImageResource);
        // Loops the ring tone on a fresh shared player.
        playSound("phone_kids_ring", true);
        slideButton = (MovingButton) v.findViewById(R.id.moving_button);
        slideButton.startAnimation(G.shakeInfiniteRingingAnim);
        slideButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Slide left answers the call; slide right, or a touch after answering, hangs up.
                switch (motionEvent.getAction()) {
                    // Before answering, a touch down returns false, leaving the event to the
                    // button so it can be dragged; after answering, it falls through to the
                    // hang-up code.
                    case MotionEvent.ACTION_DOWN:
                        if (!answered) {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (direction.name() == "LEFT") {
                            answered = true;
                            // The listener is attached to whatever player G.mediaPlayer holds
                            // after this call. Its first completion replays the clip and attaches
                            // a second listener, which replays it once more without attaching
                            // another.
                            G.playRawSound("s" + clipIndex, true);
                            G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    G.playRawSound("s" + clipIndex, true);
                                    G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            G.playRawSound("s" + clipIndex, true);
                                        }
                                    });
                                }
                            });
                            answerIcon.setVisibility(View.INVISIBLE);
                            rejectIcon.setVisibility(View.INVISIBLE);
                            multiArrow.setVisibility(View.INVISIBLE);
                            slideButton.clearAnimation();
                            slideButton.setMovementLeft(1);
                            // Hides the call icons and gives the button the reject image, since
                            // from here on it serves only to hang up.
                            slideButton.setBackgroundResource(R.drawable.kids_phone_reject);
                        }
                        // Only a release on the right goes on to hang up; left and origin releases
                        // end here.
                        if (direction.name() != "RIGHT") {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                // Shared hang-up path, reached from a right release or from any touch down once
                // answered.
                G.playRawSound("phone_kids_hangup", false);
                getActivity().onBackPressed();
                return false;
            }

        });
        slideButton.setOnPositionChangedListener(new MovingButton.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int action, ButtonPosition position) {
                // Moving off the origin stops the shake; coming back restarts it only while the
                // call is unanswered.
                if (position.name() != "ORIGIN") {
                    slideButton.clearAnimation();
                } else if (!answered) {
                    slideButton.startAnimation(G.shakeInfiniteRingingAnim);
                }
                direction = position;
            }


        });
        return v;
    }

    /**
     * Releases and clears any current shared player before creating a new one, so only one player
     * is held at a time.
     */
    public static void playSound(String soundName, boolean loop) {
        if (G.mediaPlayer != null) {
            G.mediaPlayer.release();
            G.mediaPlayer = null;
        }
        // Looks up the raw resource by name, e.g. phone_kids_ring.
        G.mediaPlayer = MediaPlayer.create(G.appContext, G.resources.getIdentifier(soundName, "raw", G.packageName));
        // Plays on the media stream, so the media volume applies.
        G.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (loop)
            G.mediaPlayer.setLooping(true);
        else {
            G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (G.mediaPlayer != null) {
                        G.mediaPlayer.release();
                        G.mediaPlayer = null;
                    }

                }
            });
        }
        G.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                G.mediaPlayer.stop();
                G.isMusicPlaying = false;
            }
        });
    }
}
