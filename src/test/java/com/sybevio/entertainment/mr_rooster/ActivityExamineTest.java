/*
 * Robolectric tests of ActivityExamine, a four-picture quiz: a right picture shows a dialog with
 * it and counts a question, a wrong one turns its cell red and replays the question. The tests
 * read choices, correctAnswer, questionCount, languageMode and soundPlayer from the activity.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityExamineTest {

    /**
     * The arrays run in parallel: entry i is the picture of choice i and the cell behind it.
     */
    private static final int[] IMAGES = {R.id.imgAnswer1, R.id.imgAnswer2, R.id.imgAnswer3, R.id.imgAnswer4};
    private static final int[] CELLS = {R.id.lin_img_1, R.id.lin_img_2, R.id.lin_img_3, R.id.lin_img_4};

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static int cell(ActivityExamine a, boolean correct) {
        for (int i = 0; i < 4; i++) {
            // Returns the first of the four choices whose match with correctAnswer equals correct.
            if (a.choices.get(i) == a.correctAnswer == correct) return i;
        }
        throw new AssertionError();
    }

    @Test
    public void rightPictureShowsItWithClapsThenNextQuestion() {
        ActivityExamine a = Robolectric.buildActivity(ActivityExamine.class).setup().get();
        assertEquals("sound", a.languageMode);
        assertTrue(a.choices.contains(a.correctAnswer));
        // A right tap shows a dialog with the picture, which closes within 300 ms and raises
        // questionCount to 1.
        a.findViewById(IMAGES[cell(a, true)]).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.imgPic) != null);
        ActivityBallonTest.idle(300);
        assertFalse(dialog.isShowing());
        assertEquals(1, a.questionCount);
        assertTrue(a.choices.contains(a.correctAnswer));
    }

    @Test
    public void wrongPictureTurnsRedAndReplaysTheQuestion() {
        ActivityExamine a = Robolectric.buildActivity(ActivityExamine.class).setup().get();
        ActivityBallonTest.idle(300);
        int wrong = cell(a, false);
        a.findViewById(IMAGES[wrong]).performClick();
        // 0xFFFF0000 is opaque red on the wrong cell.
        assertEquals(0xFFFF0000, ((ColorDrawable) a.findViewById(CELLS[wrong]).getBackground()).getColor());
        MediaPlayer scold = a.soundPlayer;
        // 150 ms later the sound player is a new one, which replays the question; the count stays
        // 0.
        ActivityBallonTest.idle(150);
        assertNotSame(scold, a.soundPlayer);
        assertEquals(0, a.questionCount);

        a.findViewById(R.id.lin_en_name).performClick();
        assertEquals("en", a.languageMode);
        // A fresh activity also starts in "en", so the language choice outlives the instance.
        assertEquals("en", Robolectric.buildActivity(ActivityExamine.class).setup().get().languageMode);
        // Next moves on without counting and resets the cell to -1, which is opaque white
        // 0xFFFFFFFF.
        a.findViewById(R.id.txtNext).performClick();
        assertEquals(0, a.questionCount);
        assertEquals(-1, ((ColorDrawable) a.findViewById(CELLS[wrong]).getBackground()).getColor());
    }
}
