/*
 * Shows each URL of a string array as one picture row, inflating items_image_gallery and loading
 * the image with Picasso, with the placeholder drawable shown until the picture arrives.
 */
package com.sybevio.entertainment.mr_rooster.album_slider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ImageViewHolder> {

    /**
     * There is one row per entry, so getItemCount returns its length, and the array must not be
     * null.
     */
    String []pictureUrls;

    public AlbumAdapter(Context context, String[] urls) {

        pictureUrls = urls ;
            }


    @Override
    public int getItemCount() {
        return pictureUrls.length;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // Picasso cancels any earlier request on the same ImageView before loading, so a recycled
        // row does not later show its old position's picture.
        RequestCreator creator = Picasso.get()
                .load(pictureUrls[position]);
        creator.placeholder(R.drawable.placeholder);
        creator.into(holder.imageView);


    }





    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_image_gallery, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends  RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(final View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.img_color);


        }


    }

}
