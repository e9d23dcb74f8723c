/*
 * Lists five origami introduction videos and opens the player screen for the tapped one, using the
 * view's tag as the video number. Before opening, it checks for a local copy under external
 * storage named after a title string resource. Without a local copy it needs a network connection,
 * and otherwise it shows a message dialog. The player gets the number through the static
 * ActivityRealOrigami.itemNumber field, and it gets the link base and folder as intent extras.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

public class ActivityMenuIntroduceOrigami extends BaseActivity {
    TextView headerText;
    ImageView video1Image;
    ImageView video2Image;
    ImageView video3Image;
    ImageView video4Image;
    ImageView video5Image;
    String videoTitle;

    private void bindViews() {
        headerText = (TextView) findViewById(R.id.txtHeader);
        video1Image = (ImageView) findViewById(R.id.imgVideo1);
        video2Image = (ImageView) findViewById(R.id.imgVideo2);
        video3Image = (ImageView) findViewById(R.id.imgVideo3);
        video4Image = (ImageView) findViewById(R.id.imgVideo4);
        video5Image = (ImageView) findViewById(R.id.imgVideo5);
        actionButton = (Button) findViewById(R.id.btn_back);
        logoImage = findViewById(R.id.img_ad_video);
    }

    /**
     * Builds the path external storage / videoDir / title.mp4, where title is the string resource
     * named t_english plus the number, for example t_english3 for video "3". It reports whether
     * that file exists and also leaves the title in videoTitle as a side effect.
     */
    public boolean isVideoDownloaded(String videoDir, String videoNum) {
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoDir + "/";
        Resources resources = G.resources;
        this.videoTitle = resources.getString(
                resources.getIdentifier("t_english" + videoNum, "string", G.packageName));
        return new File(folderPath + this.videoTitle + ".mp4").exists();
    }

    /**
     * Shows a cancelable, untitled dialog with a transparent background that displays the given
     * message in the bold font; touching outside closes it.
     */
    public void showMessageDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView txtExplain = (TextView) dialog.findViewById(R.id.txtExplain);
        ((ImageView) dialog.findViewById(R.id.imgHeaderDialog)).setImageResource(R.drawable.icon_dialog_header);
        txtExplain.setTypeface(G.boldFont);
        txtExplain.setText(message);
    }

    /**
     * A local copy opens the player straight away. Without one, the player opens with the same
     * extras only when a network is available; otherwise the offline message is shown and nothing
     * starts.
     */
    public void openVideo(String videoNum) {
        if (isVideoDownloaded(G.introduceOrigamiDir, videoNum)) {
            // itemNumber is set before startActivity so the player reads the right video number.
            ActivityRealOrigami.itemNumber = videoNum;
            Intent intent = new Intent(G.appContext, ActivityRealOrigami.class);
            intent.putExtra("link",
                    "https://media.example/files/video_origami_introduce/video_origami_introduce_");
            intent.putExtra("path_video", G.introduceOrigamiDir);
            startActivity(intent);
            return;
        }
        if (!isNetworkAvailable()) {
            showMessageDialog(getString(R.string.internet_disconnect));
            return;
        }
        ActivityRealOrigami.itemNumber = videoNum;
        Intent intent2 = new Intent(G.appContext, ActivityRealOrigami.class);
        intent2.putExtra("link",
                "https://media.example/files/video_origami_introduce/video_origami_introduce_");
        intent2.putExtra("path_video", G.introduceOrigamiDir);
        startActivity(intent2);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        applyFullScreenWindow();
        setContentView(R.layout.activity_menu_introduce_origami);
        bindViews();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                ActivityMenuIntroduceOrigami.this.openVideo(view.getTag().toString());
            }
        };
        video1Image.setOnClickListener(onClickListener);
        video2Image.setOnClickListener(onClickListener);
        video3Image.setOnClickListener(onClickListener);
        video4Image.setOnClickListener(onClickListener);
        video5Image.setOnClickListener(onClickListener);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityMenuIntroduceOrigami.this.onBackPressed();
            }
        });
        // this.rewardedAdClickListener refers to the rewarded-ad field below, not the local video
        // listener. Field initializers run before onCreate, so it is already set.
        logoImage.setOnClickListener(this.rewardedAdClickListener);
    }

    private  View.OnClickListener rewardedAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showRewardedAd();
        }
    };

    @Override
    protected void onResume() {
        // Starts loading a rewarded ad each time the screen comes to the front, so one can be
        // shown from the ad image.
        loadRewardedAd(this);
        super.onResume();
    }
}
