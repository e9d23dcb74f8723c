/*
 * Reads the album number from selectedAlbum and looks up that group of URLs in
 * MediaLinks.pictureUrlGroups. It shows the group through AlbumAdapter in a zooming horizontal
 * carousel. onCreate wires the back button and an ad image, and a rewarded ad is requested on
 * every resume.
 */
package com.sybevio.entertainment.mr_rooster.album_slider;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.MediaLinks;
import com.sybevio.entertainment.mr_rooster.R;

/**
 * Shows one album of pictures in a horizontal carousel. The album is chosen by the static
 * selectedAlbum, which must be set before this activity starts.
 */
public class ImageSlider extends BaseActivity {
    RecyclerView recyclerView;
    ImageView adImage;
    public static int selectedAlbum;
    private AlbumAdapter adapter;

    private void initCarousel(String[] urls) {
        adapter = new AlbumAdapter(this, urls);

        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
        // The zoom listener scales each item by its distance from the center of the carousel.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        recyclerView.setLayoutManager(layoutManager);
        // A fixed size lets the RecyclerView skip a full relayout when adapter content changes,
        // since its own size does not depend on that content.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());
    }


    /**
     * The index is 1-based, so selectedAlbum 1 gives pictureUrlGroups[0], and 0 or a value past
     * the number of groups throws ArrayIndexOutOfBoundsException.
     */
    private void loadAlbum(int index) {

            initCarousel(MediaLinks.pictureUrlGroups[index - 1]);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyFullScreenWindow();
        setContentView(R.layout.activity_image_slider);
        // actionButton is inherited from BaseActivity, not declared here.
        actionButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler);
        adImage=findViewById(R.id.img_ad_video);
        // This must run after recyclerView is found, because initCarousel uses that view.
        loadAlbum(selectedAlbum);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedAd();
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, not only the first start, before
        // super.onResume().
        loadRewardedAd(this);
        super.onResume();
    }
}
