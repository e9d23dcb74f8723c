/*
 * Checks that each choice on the settings screen is written to the ANIMALSETTINGS1 preferences as
 * soon as it is clicked and is shown again by a new instance of the screen. The sound choice is
 * stored as an int: 0 for animal, 1 for Persian and 2 for English. The English choice is also
 * checked against SettingsState.soundMode.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    private static ActivitySettings open() {
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private static void click(ActivitySettings activity, int id) {
        ((CompoundButton) activity.findViewById(id)).performClick();
    }

    private static boolean checked(ActivitySettings activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachSettingIsSavedAndShownAgain() {
        ActivitySettings first = open();
        // With nothing saved, animal sound is the checked option.
        assertTrue(checked(first, R.id.rbAnimalSound));
        click(first, R.id.rbOriginalPicture);
        click(first, R.id.rbEnglish);
        click(first, R.id.chkPersianName);
        click(first, R.id.chkEnglishName);
        click(first, R.id.rbShowDialog);

        SharedPreferences prefs = first.getSharedPreferences("ANIMALSETTINGS1", Context.MODE_PRIVATE);
        // Each default passed to a getter is the opposite of the expected value, so a missing key
        // fails the check.
        assertTrue(prefs.getBoolean("DOSHOWORIGINALPICTURE1", false));
        assertEquals(2, prefs.getInt("SOUNDFORPLAY1", 0));
        assertFalse(prefs.getBoolean("SHOWPERSIANNAME1", true));
        assertFalse(prefs.getBoolean("SHOWENGLISHNAME1", true));
        assertTrue(prefs.getBoolean("DOSHOWDIALOG1", false));
        assertEquals(2, SettingsState.soundMode);

        ActivitySettings again = open();
        assertTrue(checked(again, R.id.rbOriginalPicture));
        assertTrue(checked(again, R.id.rbEnglish));
        assertFalse(checked(again, R.id.chkPersianName));
        assertFalse(checked(again, R.id.chkEnglishName));
        assertTrue(checked(again, R.id.rbShowDialog));
    }

    @Test
    public void persianSoundIsSavedAsOneAndLoadedAsPersian() {
        ActivitySettings first = open();
        click(first, R.id.rbPersian);
        SharedPreferences prefs = first.getSharedPreferences("ANIMALSETTINGS1", Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("SOUNDFORPLAY1", 0));
        // A fresh screen reads the saved value, while first stays open for the next click.
        assertTrue(checked(open(), R.id.rbPersian));

        click(first, R.id.rbAnimalSound);
        // The default is 1 so that a missing key cannot pass as 0.
        assertEquals(0, prefs.getInt("SOUNDFORPLAY1", 1));
        assertTrue(checked(open(), R.id.rbAnimalSound));
    }
}
