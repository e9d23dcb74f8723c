/*
 * Shows 74 pictures in two ways at once: as pages of a ViewPager and as a horizontal RecyclerView
 * strip of thumbnails from GalleryColorAdapter. Tapping a thumbnail moves the pager through
 * GalleryTouchListener. Each page change stores the page in GalleryColorAdapter.selectedPosition,
 * rebinds and scrolls the strip, and calls G.playRawLooping with names built from the page number.
 * The pager and the strip both count 74 entries and build image names from position + 1, so a page
 * index and a thumbnail position always refer to the same picture.
 */
package com.sybevio.entertainment.mr_rooster.gallery_online;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sybevio.entertainment.mr_rooster.BaseActivity;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ActivityGallery extends BaseActivity {
    ViewPager viewPager;
    RecyclerView recyclerView;
    GalleryColorAdapter galleryAdapter;

    private void initLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_gallery);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_gallery);
        // actionButton and logoImage are not declared in this class, so they are fields inherited
        // from BaseActivity. They are assigned here, before their click listeners are set below.
        actionButton = (Button) findViewById(R.id.btn_back);
        logoImage = findViewById(R.id.img_ad_video);

        galleryAdapter = new GalleryColorAdapter(this);
        // HORIZONTAL with reverseLayout false lays the thumbnails out left to right in position
        // order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(galleryAdapter);
        initLayout();

        // Tapping a thumbnail shows the matching page
        recyclerView.addOnItemTouchListener(new GalleryTouchListener(getBaseContext(), new GalleryTouchListener.OnGalleryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped thumbnail's position is used directly as the page index. ViewPager
                // raises a negative value such as RecyclerView.NO_POSITION to page 0.
                viewPager.setCurrentItem(position);
            }
        }));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            // Highlights the shown page in the thumbnail strip, then plays its name followed by its sound
            @Override
            public void onPageSelected(final int position) {
                // Every GalleryColorAdapter bind reads this static field. Setting the adapter
                // again makes the strip rebind its rows, so only this position gets the
                // highlighted background.
                GalleryColorAdapter.selectedPosition = position;
                recyclerView.setAdapter(galleryAdapter);

                // Brings the thumbnail two places before the selected one into view; for page 5
                // that is thumbnail 3. Pages 0 and 1 skip this step because the target would be
                // negative.
                if (position >= 2)
                    recyclerView.scrollToPosition(position - 2);

                G.stopSound();
                // For page 0 the name is en1 here, and s1 in the completion callback.
                G.playRawLooping("en" + (position + 1), false);

                // The listener is attached after the first call, so it goes on the player that
                // G.mediaPlayer holds at that moment. position is final so that the callback can
                // build the second name from it.
                G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        G.playRawLooping("s" + (position + 1), false);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the first page when the adapter is set. The
        // initial highlight therefore comes from whatever selectedPosition already holds, which is
        // 0 on first use.
        viewPager.setAdapter(new GalleryPagerAdapter());

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedAd();
            }
        });
    }

    @Override
    protected void onResume() {
        // loadRewardedAd comes from BaseActivity. It runs on every resume, before the superclass
        // handler.
        loadRewardedAd(this);
        super.onResume();
    }

    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must equal GalleryColorAdapter.getItemCount, because page indexes and thumbnail
            // positions are used interchangeably.
            return 74;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // attachToRoot is false because the view is added to the container explicitly below,
            // before it is returned.
            View itemView = LayoutInflater.from(ActivityGallery.this).inflate(R.layout.gallery_slide, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.img_animals_viewpager);

            // The file number is position + 1, so page 0 loads picture 1 and page 73 loads picture
            // 74. The placeholder drawable stays in the view until Picasso finishes loading.
            RequestCreator creator = Picasso.get().load("https://cdn.example/files/animals_horizontal/p_landscape" + (position + 1) + ".jpg");
            creator.placeholder(R.drawable.placeholder);
            creator.into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            container.addView(itemView);
            // The returned view is the key that ViewPager later passes to isViewFromObject and
            // destroyItem, which is why those methods compare it and remove it directly.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
