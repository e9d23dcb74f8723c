/*
 * Runs a pretend phone. A main fragment stays on screen, and after a random wait with no touch, a
 * ringing fragment replaces it. A background thread loops in monitorCountdown. Whenever the main
 * fragment is current and G.callTimerActive is false, it picks a wait, sets the flag, and posts
 * startCountdown to the UI thread. When the timer finishes, it shows the ringing fragment unless a
 * touch, seen through dispatchTouchEvent, or G.callsBlocked intervenes; otherwise it clears the
 * flag so the loop schedules again. A first-run hint dialog is controlled by a SharedPreferences
 * flag.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sybevio.entertainment.mr_rooster.m.PhoneKidsMainFragment;
import com.sybevio.entertainment.mr_rooster.m.PhoneKidsRingingFragment;

public class ActivityPhoneKids extends AppCompatActivity {

    /**
     * Written by showFragment and onBackPressed on the UI thread, and read by the monitor thread
     * for its instanceof check.
     */
    Fragment currentFragment;

    /**
     * Set false when Back cannot step back further or the screen is destroyed. That ends the
     * monitorCountdown loop.
     */
    volatile boolean running; // controls the background thread

    RelativeLayout screenLayout;
    SharedPreferences prefs;
    /**
     * SHOWDIALOG defaults to true, so the hint appears on every launch until its OK button is
     * pressed once.
     */
    private boolean shouldShowDialog()
    {
        prefs = getSharedPreferences("ACTIVTYPHONEKIDS", MODE_PRIVATE);
        return prefs.getBoolean("SHOWDIALOG", true);
    }

    private void disableDialog()
    {
        prefs = getSharedPreferences("ACTIVTYPHONEKIDS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOWDIALOG", false);
        // commit writes synchronously, so the flag is stored before the dialog closes.
        editor.commit();
    }
    /**
     * Set by the monitor thread to the chosen wait in seconds, then counted down by the timer's
     * ticks.
     */
    int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_phone_kids);
        if(shouldShowDialog()) {
            showMessageDialog("For a few seconds if you do not touch a button, one of the animals will call you :)", R.color.red_coloring);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        running=true;
        G.callTimerActive=false;
        showFragment(new PhoneKidsMainFragment(),"Main");

        screenLayout= findViewById(R.id.lnrPhoneKidsScreen);

        new Thread(new Runnable() {
            @Override
            public void run() {
                monitorCountdown();
            }
        }).start();
    }


    public void startCountdown() {

        // The length is read from countdownSeconds when the timer is built. For example, 7 gives a
        // 7000 ms timer ticking every 1000 ms.
        CountDownTimer timer = new CountDownTimer(countdownSeconds * 1000, 1000) {

            @Override
            public void onTick(long l) {
                if(countdownSeconds>0) {
                    countdownSeconds--;
                }
                else
                    cancel();
            }

            @Override
            public void onFinish() {


                try {
                    // Rings only if no touch happened since the last finish and calls are not
                    // blocked. While ringing, callTimerActive stays true, so no new countdown
                    // starts until Back clears it.
                    if (!(G.userTouched || G.callsBlocked))
                        showFragment(new PhoneKidsRingingFragment(), "ringing");
                    else
                        G.callTimerActive=false;
                    // Reset so that a touch counts only against the next wait.
                    G.userTouched = false;
                } catch (Exception e) {
                }


                countdownSeconds = 0;
            }
        };

        timer.start(); // start the timer
    }


    public void showMessageDialog(String message, int colorId){
        final Dialog dialog;
        dialog = new Dialog(ActivityPhoneKids.this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_message_confirm);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //Set Texts and Files
        TextView dial_text = dialog.findViewById(R.id.txtExplain);
        TextView dial_btn = dialog.findViewById(R.id.btnOk);
        ImageView dial_image = dialog.findViewById(R.id.imgHeaderDialog);
        dial_image.setImageResource(R.drawable.icon_dialog_header);
        dial_text.setTypeface(G.boldFont);
        dial_btn.setTypeface(G.boldFont);

        dial_text.setText(message);
        dial_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //disabling the dialog after it has been clicked once
                disableDialog();
                dialog.dismiss();
            }
        });
    }
    /**
     * A null fragment is ignored. The fragment replaces whatever is in content_frame and is pushed
     * on the back stack under stateName. commitAllowingStateLoss lets a commit from a timer
     * callback succeed even after the activity's state has been saved.
     */
    public void showFragment(Fragment fragment, String stateName) {
        if (fragment != null) {
            currentFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            //The main screen fades in, every other screen slides in
            if (stateName.equals("Main")) {
                // This form sets only enter and exit animations, so popping back to Main gets no
                // pop animation.
                transaction.setCustomAnimations( android.R.anim.fade_in,android.R.anim.slide_out_right);
            } else {
                transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }

            transaction.replace(R.id.content_frame, currentFragment);
            transaction.addToBackStack(stateName);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs on the background thread and rechecks its condition in a loop until running goes false.
     */
    public void monitorCountdown() {
        while (running) {
            if(currentFragment instanceof PhoneKidsMainFragment && !G.callTimerActive ) {
                // The flag is set here, before posting, so the next pass of the loop does not
                // schedule a second timer.
                countdownSeconds = util.RandomUtil.nextInt(5, 10);
                G.callTimerActive = true;
                // startCountdown is run on the UI thread because CountDownTimer creates a Handler
                // and needs a thread with a Looper.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startCountdown();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the monitor thread's loop.
        running = false;
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch anywhere on the screen is recorded before it reaches the views.
        G.userTouched = true;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {


        // The parent pops the top back-stack entry first; the code below then inspects what
        // remains.
        super.onBackPressed();

        //Throws when the back stack is empty
        try {
            // Index count-1 throws when the stack is empty. For example, with [Main, ringing],
            // Back pops ringing and entry 0 is read. With [Main] only, the count drops to 0, index
            // -1 throws, and the catch exits.
            getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();


            // Popping does not update currentFragment, so it still names the ringing fragment. It
            // is swapped for a main instance so the monitor loop's check passes, and the flag is
            // cleared so a new countdown starts.
            if(currentFragment instanceof PhoneKidsRingingFragment) {
                G.callTimerActive=false;
                currentFragment=new PhoneKidsMainFragment();
                G.playRawSound("phone_kids_hangup",false);
            }


        } catch (Exception e) {//If exception occurs (cannot fragment back) exit
            // Stops the monitor loop, then releases the shared player and nulls it.
            running = false;
            finish();
            if (G.mediaPlayer != null) {
                G.mediaPlayer.release();
                G.mediaPlayer = null;
            }

        }
    }
}
