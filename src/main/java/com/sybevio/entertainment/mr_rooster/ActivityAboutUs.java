/*
 * Shows a full-screen, landscape about page whose header carries a version label and the app name,
 * and whose share icon and three contact rows all feed one shared click listener. onCreate sets
 * the window features, inflates the layout, then lets bindViews cache the views before anything
 * reads them. The listener picks its action from the clicked view's id. Back navigation adds a
 * slide-left transition.
 */
package com.sybevio.entertainment.mr_rooster;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAboutUs extends AppCompatActivity {
    public TextView headerText;
    TextView aboutText1, directMessage1Text, directMessage2Text, directMessage3Text, appNameText, reporterText;
    public ImageView headerImage, shareImage;
    ImageView directMessage1Icon, directMessage2Icon, directMessage3Icon;
    LinearLayout directMessage1Layout, directMessage2Layout, directMessage3Layout;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null before it exists. Every field it fills is read later in onCreate.
     */
    public void bindViews() {
        appNameText = (TextView) findViewById(R.id.txtAppName);
        reporterText = (TextView) findViewById(R.id.txtReporter);
        aboutText1 = (TextView) findViewById(R.id.txtExplainAbout1);

        headerText = (TextView) findViewById(R.id.txtHeader);
        headerImage = (ImageView) findViewById(R.id.imgHeader);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        directMessage1Layout = (LinearLayout) findViewById(R.id.lnrDirectMessage1);
        directMessage2Layout = (LinearLayout) findViewById(R.id.lnrDirectMessage2);
        directMessage3Layout = (LinearLayout) findViewById(R.id.lnrDirectMessage3);

        directMessage1Icon = (ImageView) findViewById(R.id.imgDirectMessage1);
        directMessage2Icon = (ImageView) findViewById(R.id.imgDirectMessage2);
        directMessage3Icon = (ImageView) findViewById(R.id.imgDirectMessage3);

        directMessage1Text = (TextView) findViewById(R.id.txtDirectMessage1);
        directMessage2Text = (TextView) findViewById(R.id.txtDirectMessage2);
        directMessage3Text = (TextView) findViewById(R.id.txtDirectMessage3);
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so that Animatoo's slide-left transition is applied
        // to this exit.
        com.blogspot.atifsoftwares.animatoolib.Animatoo.animateSlideLeft(ActivityAboutUs.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the platform
        // throws if features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//Remove notification bar
        // The page is locked to landscape and the screen is kept awake while it is visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_about_us);

        bindViews();



        // Builds a two-line header: the version string, a space and 18 on the first line, and the
        // app name from G.resources on the second.
        headerText.setText(getString(R.string.version) + " 18" + "\n" + G.resources.getString(R.string.mr_rooster));




        // One listener serves every clickable view. Each contact row's layout, icon and text share
        // a case group, so a tap anywhere on a row does the same thing. The click animation starts
        // before the action is dispatched.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(G.clickFastAnim);
                switch (view.getId()) {
                    case R.id.imgShare:
                        G.instance.shareApp(ActivityAboutUs.this);
                        break;
                    case R.id.imgDirectMessage1:
                    case R.id.lnrDirectMessage1:
                    case R.id.txtDirectMessage1:
                        G.instance.openInstagram();
                        break;

                    case R.id.imgDirectMessage2:
                    case R.id.lnrDirectMessage2:
                    case R.id.txtDirectMessage2:
                        // Opens the channel address with a generic view intent, which leaves the
                        // choice of app to the system.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/example_channel")));
                        break;
                    case R.id.imgDirectMessage3:
                    case R.id.lnrDirectMessage3:
                    case R.id.txtDirectMessage3:
                        G.instance.openLockScreen(ActivityAboutUs.this,"contact");
                        break;
                }
            }
        };

        // Only these ten views get the listener; the header views stay without one.
        shareImage.setOnClickListener(clickListener);
        directMessage1Layout.setOnClickListener(clickListener);
        directMessage2Layout.setOnClickListener(clickListener);
        directMessage3Layout.setOnClickListener(clickListener);
        directMessage1Icon.setOnClickListener(clickListener);
        directMessage2Icon.setOnClickListener(clickListener);
        directMessage3Icon.setOnClickListener(clickListener);
        directMessage1Text.setOnClickListener(clickListener);
        directMessage2Text.setOnClickListener(clickListener);
        directMessage3Text.setOnClickListener(clickListener);

    }


}
