package com.sybevio.entertainment.mr_rooster.lock_screen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telritro.passcodeview.PinView;
import com.telritro.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.keys.KeyNamesBuilder;
import com.telritro.passcodeview.keys.RoundKey;
import com.sybevio.entertainment.mr_rooster.ActivitySettings;
import com.sybevio.entertainment.mr_rooster.G;
import com.sybevio.entertainment.mr_rooster.R;

import util.RandomUtil;

/**
 * Lock screen that shows a random four-number PIN and, once it is entered, opens the screen named
 * by pendingTarget.
 */
public class PinViewActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it and it outlives this activity. "settings" opens the
     * settings and "contact" an e-mail to the maker; any other value leaves the user here after a
     * correct PIN.
     */
    public static String pendingTarget = "";
    private PinView pinView;

    TextView pinGuideView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so keep these calls above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fixing portrait keeps rotation from recreating the activity, and every onCreate draws a
        // new PIN.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Keep the device screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Set your content view.
        setContentView(R.layout.activity_pinview);

        pinView = findViewById(R.id.pattern_view);

        pinGuideView=  findViewById(R.id.txtPinGuide);

  int num1 = RandomUtil.nextInt(0,9);
   int num2 = RandomUtil.nextInt(0,9);
   int num3= RandomUtil.nextInt(0,9);
    int num4= RandomUtil.nextInt(0,9);

        // The array given to setPinAuthenticator and the guide text must list the numbers in the
        // same order.
        int myNumArray[]={num1,num2,num3,num4} ;

        // Numbers are appended in array order; for example 3, 0, 7, 1 shows "Enter  3071".
        String pin = "";
             pin += num1;
             pin+=num2;
             pin+=num3;
             pin+=num4;


        String guide = "Enter  " + pin;
        pinGuideView.setText(guide);

        pinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(
                myNumArray
        ));

        RoundKey.Builder keyConfiguration = new RoundKey.Builder(pinView);
        //Set the padding of the passcode key view.
        keyConfiguration.setKeyPadding(R.dimen.key_padding);
        //Set the stroke background color of the key view.
        keyConfiguration.setKeyStrokeColorResource(R.color.white);
        //Set the stroke width of the key view stroke
        keyConfiguration.setKeyStrokeWidth(R.dimen.dim_1dp);
        //Set the text color of the key
        keyConfiguration.setKeyTextColorResource(R.color.white);
        //Set the text size of the key
        keyConfiguration.setKeyTextSize(R.dimen.key_text_size);
        //Set the configuration to the View
        pinView.setKey(keyConfiguration);


        CircleIndicator.Builder indicatorConfiguration = new CircleIndicator.Builder(pinView);
        //Set the size of the indicator.
        indicatorConfiguration.setIndicatorRadius(R.dimen.indicator_radius);
        //Set the fill background color of the indicator.
        indicatorConfiguration.setIndicatorFilledColorResource(R.color.white);
        //Set the stroke background color of the indicator.
        indicatorConfiguration.setIndicatorStrokeColorResource(R.color.white);
        //Set the stroke width of the indicator.
        indicatorConfiguration.setIndicatorStrokeWidth(R.dimen.dim_1sp);
        //Set the configuration to the view.
        pinView.setIndicator(indicatorConfiguration);

        //Set the length of the pin required to authorize. Use 0 for indefinite length.
        pinView.setPinLength(0);

        KeyNamesBuilder keyNames = new KeyNamesBuilder();
        keyNames.setKeyOne(PinViewActivity.this, R.string.key_1);
        keyNames.setKeyTwo(PinViewActivity.this, R.string.key_2);
        keyNames.setKeyThree(PinViewActivity.this, R.string.key_3);
        keyNames.setKeyFour(PinViewActivity.this, R.string.key_4);
        keyNames.setKeyFive(PinViewActivity.this, R.string.key_5);
        keyNames.setKeySix(PinViewActivity.this, R.string.key_6);
        keyNames.setKeySeven(PinViewActivity.this, R.string.key_7);
        keyNames.setKeyEight(PinViewActivity.this, R.string.key_8);
        keyNames.setKeyNine(PinViewActivity.this, R.string.key_9);
        keyNames.setKeyZero(PinViewActivity.this, R.string.key_0);
        pinView.setKeyNames(keyNames);

        pinView.setTitle("Enter the PIN");

        //Set the Pin authentication listener.
        pinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationFailed() {
                //Authentication fails.

            }

            @Override
            public void onAuthenticationSuccessful() {
                //Authentication success: open the screen that asked for the PIN.
                switch (pendingTarget){

                    case "settings":
                        Intent intent_1 = new Intent(G.appContext, ActivitySettings.class);
                        intent_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_1);
                        // Finishing removes this lock screen, so going back from settings does not
                        // show it again.
                        finish();
                        break;
                    case "contact":
                        Intent intent_2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:example_studio@example.com"));
                        intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_2);
                        finish();
                        break;

                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // pinView is assigned in onCreate, which runs before this callback.
        super.onRestoreInstanceState(savedInstanceState);
        //Restore the current Pin.
        pinView.setCurrentTypedPin(savedInstanceState.getIntArray("current_pin"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Key must match the one read in onRestoreInstanceState.
        outState.putIntArray("current_pin", pinView.getCurrentTypedPin());
        super.onSaveInstanceState(outState);
    }
}
