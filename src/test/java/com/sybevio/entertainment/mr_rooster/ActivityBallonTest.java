/*
 * Robolectric tests of the balloon quiz in ActivityBallon, where balloons tagged with answers rise
 * over time and a tap on the one matching correctAnswer bursts it and moves to the next question.
 * The tests read the activity's fields directly and advance the main looper in fake time with
 * idle, which the bubble and examine tests also use.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityBallonTest {

    @Before
    public void media() {
        // Every sound lasts 100 ms with no preparation delay, so completion callbacks come soon in
        // fake time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets balloons rise until one on the board carries (or, with correct false, lacks) the answer. */
    private static View balloon(ActivityBallon a, boolean correct) {
        // Up to 60 rounds of 500 ms, 30 seconds of fake time; only balloons still attached to a
        // parent count, and one is taken when its tag's match with the answer equals correct.
        for (int i = 0; i < 60; i++) {
            idle(500);
            for (View b : a.balloons) {
                if (b.getParent() != null && b.getTag().equals(a.correctAnswer) == correct) return b;
            }
        }
        throw new AssertionError("no balloon");
    }

    private static ActivityBallon started() {
        // Setup shows a start dialog; choosing the English name before OK gives soundPrefix "en".
        ActivityBallon a = Robolectric.buildActivity(ActivityBallon.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lin_en_name).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        return a;
    }

    @Test
    public void rightBalloonBurstsWithTheAnswerThenNextQuestion() {
        ActivityBallon a = started();
        assertEquals("en", a.soundPrefix);
        String answer = a.correctAnswer;
        balloon(a, true).performClick();

        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_texttoast);
        assertEquals(answer, toastText.getText().toString());
        assertEquals(answer, ((TextView) a.findViewById(R.id.txtAnswer)).getText().toString());
        // The wrong-tap counter in txtGuide stays "0" after a right tap.
        assertEquals("0", ((TextView) a.findViewById(R.id.txtGuide)).getText().toString());
        // The first question has index 1; 2100 ms after the right tap the index is 2, and a second
        // later the answer line shows the ballon_correct string.
        idle(2100);
        assertEquals(2, a.questionIndex);
        idle(1000);
        assertEquals(a.getString(R.string.ballon_correct), ((TextView) a.findViewById(R.id.txtAnswer)).getText().toString());
    }

    @Test
    public void afterTheSixtiethQuestionTheQuestionsStartOver() {
        ActivityBallon a = started();
        while (a.questionIndex < 60) a.nextQuestion();
        balloon(a, true).performClick();
        idle(2100);
        assertEquals(1, a.questionIndex);
    }

    @Test
    public void leavingTheGameStopsTheBalloons() {
        ActivityController<ActivityBallon> c = Robolectric.buildActivity(ActivityBallon.class).setup();
        // OK is tapped without choosing a language, and 3100 ms lets balloons appear; after
        // destroy the list must not grow in another 3100 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle(3100);
        c.pause().stop().destroy();
        int spawned = c.get().balloons.size();
        idle(3100);
        assertEquals(spawned, c.get().balloons.size());
    }

    @Test
    public void wrongBalloonCountsAndRepeatReplaysTheQuestion() {
        ActivityBallon a = started();
        // Two wrong taps raise the counter to "2" and keep the question at index 1.
        balloon(a, false).performClick();
        balloon(a, false).performClick();
        assertEquals("2", ((TextView) a.findViewById(R.id.txtGuide)).getText().toString());
        assertNotNull(a.incorrectPlayer);
        assertEquals(1, a.questionIndex);

        MediaPlayer before = a.questionPlayer;
        // Repeat builds a new question player rather than reusing the old one.
        a.findViewById(R.id.txtRepeatQuestion).performClick();
        assertNotSame(before, a.questionPlayer);
    }
}
