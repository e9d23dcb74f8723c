/*
 * Robolectric tests of ActivityBubble, where five bubbles on rlt_drawing carry answer tags and a
 * tap on the one matching currentAnswer is disabled, shows the answer, claps and later loads the
 * next question. Each test starts the game through its dialog in sound mode and moves the clock
 * with ActivityBallonTest.idle.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityBubbleTest {

    @Before
    public void media() {
        // Sounds last 100 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Only enabled bubbles count, since a tapped right bubble is disabled; the first child whose
     * match with currentAnswer equals correct is returned.
     */
    private static View bubble(ActivityBubble a, boolean correct) {
        ViewGroup board = a.findViewById(R.id.rlt_drawing);
        for (int i = 0; i < board.getChildCount(); i++) {
            View b = board.getChildAt(i);
            if (b.isEnabled() && b.getTag().equals(a.currentAnswer) == correct) return b;
        }
        throw new AssertionError("no bubble");
    }

    private static ActivityBubble started() {
        return started(Robolectric.buildActivity(ActivityBubble.class));
    }

    private static ActivityBubble started(ActivityController<ActivityBubble> c) {
        ActivityBubble a = c.setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must already be showing after setup; 50 ms pass before the sound option and
        // OK are tapped.
        ActivityBallonTest.idle(50);
        dialog.findViewById(R.id.lin_sound).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("sound", a.soundPrefix);
        // The game starts with five bubbles on the board.
        assertEquals(5, ((ViewGroup) a.findViewById(R.id.rlt_drawing)).getChildCount());
        return a;
    }

    @Test
    public void rightBubbleShowsTheAnswerAndMovesOn() {
        ActivityBubble a = started();
        String answer = a.currentAnswer;
        View hit = bubble(a, true);
        hit.performClick();
        // A disabled bubble can't be tapped twice for the same answer.
        assertFalse(hit.isEnabled());
        assertEquals(answer, ((TextView) a.findViewById(R.id.txtAnswer)).getText().toString());
        assertNotNull(a.clapsPlayer);

        // 3600 ms later the first question, index 0, has become index 1 with a different answer,
        // and the board's second child carries that answer.
        ActivityBallonTest.idle(3600);
        assertEquals(1, a.questionIndex);
        assertNotEquals(answer, a.currentAnswer);
        assertEquals(a.currentAnswer, ((ViewGroup) a.findViewById(R.id.rlt_drawing)).getChildAt(1).getTag());
    }

    @Test
    public void leavingStopsTheDrift() {
        ActivityController<ActivityBubble> c = Robolectric.buildActivity(ActivityBubble.class);
        View cloud = started(c).findViewById(R.id.img_cloud_1);
        ActivityBallonTest.idle(100);
        c.pause().stop().destroy();
        ActivityBallonTest.idle(100);
        // The cloud's position is read 100 ms after destroy and must stay exactly the same for a
        // further second.
        float x = cloud.getTranslationX();
        ActivityBallonTest.idle(1000);
        assertEquals(x, cloud.getTranslationX(), 0);
    }

    @Test
    public void wrongBubblePlaysIncorrectAndDriftsAway() {
        ActivityBubble a = started();
        String answer = a.currentAnswer;
        View miss = bubble(a, false);
        miss.performClick();
        assertNotNull(a.incorrectPlayer);
        // After 900 ms the wrong bubble is enabled again, and the question and its index stay the
        // same.
        ActivityBallonTest.idle(900);
        assertTrue(miss.isEnabled());
        assertEquals(answer, a.currentAnswer);
        assertEquals(0, a.questionIndex);
    }
}
