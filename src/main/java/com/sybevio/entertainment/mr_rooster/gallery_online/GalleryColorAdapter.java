/*
 * Binds 74 thumbnail rows, each with a rounded picture and a text label. It highlights the row
 * whose position equals the static selectedPosition, which ActivityGallery updates on page
 * changes. Each bind loads the picture for position + 1, sizes the row from G.screenWidth, resets
 * both backgrounds before applying the highlight, and attaches click handlers that call
 * G.playRawLooping with names built from the same number. The Context given to the constructor is
 * not stored; string ids are looked up through G.resources.
 */
package com.sybevio.entertainment.mr_rooster.gallery_online;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;
import com.sybevio.entertainment.mr_rooster.RoundRectCornerImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class GalleryColorAdapter extends RecyclerView.Adapter<GalleryColorAdapter.GalleryColorViewHolder> {
    // Position drawn with the highlighted background
    public static int selectedPosition = 0;

    public GalleryColorAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        return 74;
    }

    @Override
    public void onBindViewHolder(GalleryColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        RequestCreator creator = Picasso.get().load("https://cdn.example/files/animals_horizontal/p_landscape" + (position + 1) + ".jpg");
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.colorImage);

        holder.colorImage.setRadius(10f);
        holder.colorImage.setPadding(4, 4, 4, 4);

        // Width and height are both G.screenWidth / 10, so each thumbnail is square; a value of
        // 1080 gives 108 by 108 pixels. The label gets the same width and wraps its height.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                G.screenWidth / 10, G.screenWidth / 10);

        final LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                G.screenWidth / 10, LinearLayout.LayoutParams.WRAP_CONTENT);

        holder.colorImage.setLayoutParams(params);
        holder.colorName.setLayoutParams(paramsText);
        // Both backgrounds are reset to the plain shape before the highlight check, because a
        // recycled holder may still carry the highlight from another position.
        holder.colorName.setBackgroundResource(R.drawable.shape_animal_profile_tools);
        holder.imageLayout.setBackgroundResource(R.drawable.shape_animal_profile_tools);

        if (selectedPosition == position) {
            holder.colorName.setBackgroundResource(R.drawable.shape_animal_profile_pic);
            holder.imageLayout.setBackgroundResource(R.drawable.shape_animal_profile_pic);
        }

        // For position 0 this looks up the string named t_english1. A string must exist for every
        // number from 1 to 74, because its id is passed straight to setText.
        int resourceId = G.resources.getIdentifier("t_english" + (position + 1), "string", G.packageName);
        holder.colorName.setText(resourceId);

        holder.colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so each handler uses the number of the row it
                // was bound to. The picture passes the s prefix and the label passes the en
                // prefix, the same names ActivityGallery builds for a page.
                v.startAnimation(G.clickFastAnim);

                G.stopSound();
                G.playRawLooping("s" + (position + 1), false);
            }
        });

        holder.colorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickFastAnim);

                G.stopSound();
                G.playRawLooping("en" + (position + 1), false);
            }
        });
    }

    @Override
    public GalleryColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_row_colors, parent, false);
        return new GalleryColorViewHolder(itemView);
    }

    public class GalleryColorViewHolder extends RecyclerView.ViewHolder {
        RoundRectCornerImageView colorImage;
        TextView colorName;
        LinearLayout imageLayout;

        public GalleryColorViewHolder(View view) {
            super(view);

            colorImage = (RoundRectCornerImageView) view.findViewById(R.id.img_color);
            colorName = (TextView) view.findViewById(R.id.txt_colorName);
            imageLayout = (LinearLayout) view.findViewById(R.id.lin_image);
        }
    }
}
