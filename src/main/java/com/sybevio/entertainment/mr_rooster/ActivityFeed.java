/*
 * Shows one animal picture at a time with a food image beside it. Tapping the food locks it, plays
 * G's food animation and the animal's raw sound "sN", and after the animation's duration advances
 * to the next animal and unlocks the food again. The animal field is the state shared by the tap
 * handler and showAnimal.
 */
package com.sybevio.entertainment.mr_rooster;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Feeding: an animal and its food. A tap on the food plays G's food animation and the animal's
 * sound, then the next animal comes.
 */
public class ActivityFeed extends BaseActivity {
    /**
     * Current animal number, kept in 1..75; it picks both the drawable pa_N and the sound sN.
     */
    int animal = 1;
    ImageView animalImage, foodImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_feed);
        animalImage = findViewById(R.id.imgAnimal);
        foodImage = findViewById(R.id.imgFood);
        showAnimal();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        foodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until showAnimal runs again, so extra taps during the animation
                // cannot skip animals.
                foodImage.setEnabled(false);
                foodImage.startAnimation(G.expandReverseAnimalFoodAnim);
                G.playRawSound("s" + animal, false);
                foodImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps after the last animal: 74 % 75 + 1 = 75, then 75 % 75 + 1 = 1.
                        animal = animal % 75 + 1;
                        showAnimal();
                    }
                }, G.expandReverseAnimalFoodAnim.getDuration());
            }
        });
    }

    void showAnimal() {
        animalImage.setImageResource(G.resources.getIdentifier("pa_" + animal, "drawable", G.packageName));
        // Clears the finished animation so the food is drawn in its normal state for the new
        // animal.
        foodImage.clearAnimation();
        foodImage.setEnabled(true);
    }
}
