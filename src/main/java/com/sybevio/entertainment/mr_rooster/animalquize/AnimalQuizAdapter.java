/*
 * Binds a list of QuizItem objects to RecyclerView rows, one row per list entry.
 * onCreateViewHolder inflates a row, and AnimalQuizViewHolder looks up its six images and its star
 * layout once. onBindViewHolder then takes the item at the given position and picks the main image
 * and the five star images from that item's type and stars values. The adapter keeps the caller's
 * list object, so counts and bindings read whatever that list holds when RecyclerView asks.
 */
package com.sybevio.entertainment.mr_rooster.animalquize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.R;

import java.util.ArrayList;

public class AnimalQuizAdapter extends RecyclerView.Adapter<AnimalQuizAdapter.AnimalQuizViewHolder> {
    /**
     * Starts as an empty list, but the constructor always replaces it with the list it is given. A
     * null argument would make getItemCount throw.
     */
    ArrayList<QuizItem> items = new ArrayList<>();
    /**
     * Used only in onBindViewHolder, to look up drawables by name within this app's package.
     */
    Context context;

    public AnimalQuizAdapter(Context cont, ArrayList<QuizItem> slist) {
        context = cont;
        this.items = slist;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AnimalQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout parameters are resolved against the list.
        // attachToRoot is false because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.game_list, parent, false);
        return new AnimalQuizViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AnimalQuizViewHolder holder, int position) {
        final QuizItem item = items.get(position);

        // Type 1 shows the item's own drawable and its star rating; other types show a status icon
        if (item.getType() == 1) {
            // getIdentifier turns the item's image name into a drawable id. A name with no
            // matching drawable gives 0, and setImageResource(0) leaves the image empty.
            int resourceId = context.getResources().getIdentifier(item.getImageName(), "drawable", context.getPackageName());
            holder.movieImage.setImageResource(resourceId);
            holder.starsLayout.setVisibility(View.VISIBLE);
        } else {
            if (item.getType() == 0) {
                holder.movieImage.setImageResource(R.drawable.x_mark_red_small);
            } else if (item.getType() == 2) {
                holder.movieImage.setImageResource(R.drawable.button_play_next);
            } else {
                holder.movieImage.setImageResource(R.drawable.padlock);
            }
            // INVISIBLE hides the stars but keeps the space they take in the row, unlike GONE.
            holder.starsLayout.setVisibility(View.INVISIBLE);
        }

        // Ratings outside 1..5 leave the stars untouched
        switch (item.getStars()) {
            // Each case sets all five stars, yellow up to the rating and white after it, so a
            // recycled row with a rating in 1..5 shows no stars left from its previous item. For
            // stars = 3, images 1 to 3 are yellow and images 4 and 5 are white. The switch runs
            // for every type, including rows whose stars are hidden.
            case 5:
                holder.starImage1.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage2.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage3.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage4.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage5.setImageResource(R.drawable.star_yellow_icon);
                break;
            case 4:
                holder.starImage1.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage2.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage3.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage4.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage5.setImageResource(R.drawable.star_white_icon);
                break;
            case 3:
                holder.starImage1.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage2.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage3.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage4.setImageResource(R.drawable.star_white_icon);
                holder.starImage5.setImageResource(R.drawable.star_white_icon);
                break;
            case 2:
                holder.starImage1.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage2.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage3.setImageResource(R.drawable.star_white_icon);
                holder.starImage4.setImageResource(R.drawable.star_white_icon);
                holder.starImage5.setImageResource(R.drawable.star_white_icon);
                break;
            case 1:
                holder.starImage1.setImageResource(R.drawable.star_yellow_icon);
                holder.starImage2.setImageResource(R.drawable.star_white_icon);
                holder.starImage3.setImageResource(R.drawable.star_white_icon);
                holder.starImage4.setImageResource(R.drawable.star_white_icon);
                holder.starImage5.setImageResource(R.drawable.star_white_icon);
                break;
        }
    }

    /**
     * Keeps the row's views, found once when the row is created, so each bind can set images
     * without searching the layout again.
     */
    public class AnimalQuizViewHolder extends RecyclerView.ViewHolder {

        ImageView starImage1, starImage2, starImage3, starImage4, starImage5, movieImage;
        LinearLayout starsLayout;

        public AnimalQuizViewHolder(View view) {
            super(view);

            // Each id is looked up in the inflated game_list row. An id that is not in that layout
            // leaves its field null.
            starImage1 = (ImageView) view.findViewById(R.id.img_star_1);
            starImage2 = (ImageView) view.findViewById(R.id.img_star_2);
            starImage3 = (ImageView) view.findViewById(R.id.img_star_3);
            starImage4 = (ImageView) view.findViewById(R.id.img_star_4);
            starImage5 = (ImageView) view.findViewById(R.id.img_star_5);
            movieImage = (ImageView) view.findViewById(R.id.img_movies);
            starsLayout = (LinearLayout) view.findViewById(R.id.lin_stars);
        }
    }
}
