/*
 * Runs a toy phone keypad with two modes held in the shared mode field. In number mode (0), a key
 * appends its label to the on-screen number and plays a tone named after that label. In music mode
 * (1), each key picks one entry of a random list of twelve music numbers, shows the matching
 * animation and plays the matching track. The mode button flips between the modes and draws a
 * fresh list each time music mode is entered.
 */
package com.sybevio.entertainment.mr_rooster.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.GifView;
import com.sybevio.entertainment.mr_rooster.R;

import java.util.ArrayList;
import java.util.Random;

public class PhoneKidsMainFragment extends Fragment {
    ImageView modeButton;
    TextView numberText;
    ImageView screenImage, keyImage1, keyImage2, keyImage3, keyImage4, keyImage5, keyImage6, keyImage7, keyImage8, keyImage9, keyImage10, keyImage11, keyImage12;
    GifView gifView;
    int mode;
    ArrayList<Integer> sequence = new ArrayList<>();

    int index;
    /**
     * Slot 0 is a placeholder so key positions 1 to 12 index straight in; positions 10, 11 and 12
     * are star, zero and hash, an order the handlers rely on.
     */
    int keyIds[] = new int[]{0, R.id.imgPhoneKidsNum1, R.id.imgPhoneKidsNum2, R.id.imgPhoneKidsNum3, R.id.imgPhoneKidsNum4, R.id.imgPhoneKidsNum5, R.id.imgPhoneKidsNum6, R.id.imgPhoneKidsNum7, R.id.imgPhoneKidsNum8, R.id.imgPhoneKidsNum9, R.id.imgPhoneKidsNumStar, R.id.imgPhoneKidsNum0, R.id.imgPhoneKidsNumHash};


    // Picks n distinct music numbers in [min, max] that have a matching raw resource.
    public ArrayList<Integer> randomSequence(int min, int max, int n) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        numbers.clear();
        Random rand = new Random();
        int musicNumber, resourceId;
        // Count of values in the inclusive range; for min 1 and max 75 it is 75, so nextInt(range)
        // + min yields 1 to 75.
        int range = (max - min) + 1;
        // Draws again until getIdentifier returns a nonzero id, meaning a raw resource named like
        // music7 exists; the loop has no exit if no number in the range has one.
        do {
            musicNumber = rand.nextInt(range) + min;
            resourceId = G.resources.getIdentifier("music" + musicNumber, "raw", G.packageName);
        } while (resourceId == 0);
        numbers.add(0, musicNumber);
        for (int i = 1; i < n; i++) {
            do {
                musicNumber = rand.nextInt(range) + min;
                resourceId = G.resources.getIdentifier("music" + musicNumber, "raw", G.packageName);
            } while (resourceId == 0);
            numbers.add(i, musicNumber);
            // On a repeat, the new entry is removed and i is stepped back, so the outer loop's i++
            // draws that slot again and all n entries stay distinct.
            for (int j = 0; j < i; j++) {
                if (numbers.get(i) == numbers.get(j)) {
                    numbers.remove(i);
                    i--;
                    j = 0;
                }
            }
        }
        return numbers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_phone_kids_main, container, false);
        ImageView keyImage[] = new ImageView[]{null, keyImage1, keyImage2, keyImage3, keyImage4, keyImage5, keyImage6, keyImage7, keyImage8, keyImage9, keyImage10, keyImage11, keyImage12};
        mode = 0;
        numberText = (TextView) v.findViewById(R.id.txtPhoneKidsNumScreen);
        gifView = (GifView) v.findViewById(R.id.gifPhoneKids);
        modeButton = (ImageView) v.findViewById(R.id.imgPhoneKidsMode);
        screenImage = (ImageView) v.findViewById(R.id.imgPhoneKidsScreen);
        numberText.setTypeface(G.englishFont);

        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 0) {
                    G.playRawSound("memory_game_success", false);
                    mode = 1;
                    gifView.setVisibility(View.VISIBLE);
                    numberText.setText("");
                    modeButton.setImageResource(R.drawable.phone_kids_mode_animals);
                    sequence.clear();
                    // Twelve entries, one per key, so every key index read in music mode exists.
                    sequence = randomSequence(1, 75, 12);
                } else {
                    if (G.mediaPlayer != null) G.mediaPlayer.stop();
                    G.playRawSound("memory_game_success", false);
                    mode = 0;
                    gifView.setVisibility(View.GONE);
                    modeButton.setImageResource(R.drawable.phone_kids_mode_numbers);
                }

            }
        });
        for (index = 1; index < keyIds.length; index++) {
            keyImage[index] = (ImageView) v.findViewById(keyIds[index]);
            // Keys 1 to 9 are tagged with their Integer index and the last three with the strings
            // *, 0 and #; both kinds give the key label through toString.
            if (index == 10) {
                keyImage[index].setTag("*");
            } else if (index == 11) {
                keyImage[index].setTag("0");
            } else if (index == 12) {
                keyImage[index].setTag("#");
            } else {
                keyImage[index].setTag(index);
            }
            keyImage[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(G.clickAnim);
                    if (mode == 0) {
                        // Each number-mode key press installs the screen's listener again; tapping
                        // the screen then clears the typed number.
                        screenImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                numberText.setText("");
                            }
                        });
                        // Caps the number at eight characters; a press at the cap still plays its
                        // tone.
                        if (numberText.getText().length() < 8) {
                            numberText.setText(numberText.getText().toString().trim() + view.getTag().toString());
                        }
                        // Builds the tone name from the label, e.g. key 5 gives phone_kids_tone5
                        // and star gives phone_kids_tone_star.
                        String toneName = view.getTag().toString();
                        if (toneName.equals("*"))
                            toneName = "_star";
                        if (toneName.equals("#"))
                            toneName = "_hash";
                        G.playRawSound("phone_kids_tone" + toneName, false);
                    } else if (mode == 1) {
                        int musicNumber;
                        // Keys 1 to 9 use sequence index label minus one, and star, zero and hash
                        // use 9, 10 and 11; e.g. key 3 reads sequence.get(2).
                        if (view.getTag().toString().equals("*"))
                            musicNumber = sequence.get(9);
                        else if (view.getTag().toString().equals("0"))
                            musicNumber = sequence.get(10);
                        else if (view.getTag().toString().equals("#"))
                            musicNumber = sequence.get(11);
                        else
                            musicNumber = sequence.get(Integer.valueOf(view.getTag().toString()) - 1);
                        // The same number names both the animation and the track, e.g. 42 gives
                        // drawable g42 and raw music42.
                        int gifResource = G.resources.getIdentifier("g" + musicNumber, "drawable", G.packageName);
                        gifView.setMovieResource(gifResource);
                        G.playRawSound("music" + musicNumber, false);
                        G.isMusicPlaying = true;
                    }
                }
            });
        }
        return v;
    }




}
