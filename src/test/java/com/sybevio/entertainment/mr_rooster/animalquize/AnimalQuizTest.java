/*
 * Drives the animal quiz under Robolectric through two activities: a menu activity that starts and
 * continues games, and a stage activity that plays one question at a time. The tests check both
 * screens through the preferences file "mydata" that they write. newGame fills in and confirms the
 * start dialog. stage opens a stage and dismisses its first dialog. choice picks an answer by the
 * stage's correctIndex. Simulated time moves only through idle, so each wait decides which delayed
 * tasks have run. Each test begins with newGame, which stores the animal order and the stage
 * states that the later checks read.
 */
package com.sybevio.entertainment.mr_rooster.animalquize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybevio.entertainment.mr_rooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimalQuizTest {

    /**
     * The preferences file the activities save to. Tests read it to see what a game stored, and
     * the last test writes to it once to jump to the final stage.
     */
    private SharedPreferences data;

    @Before
    public void setUp() {
        // Every MediaPlayer reports a 60-second length and no preparation delay, so no sound
        // completes within the few seconds of simulated time these tests run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        data = RuntimeEnvironment.getApplication().getSharedPreferences("mydata", Context.MODE_PRIVATE);
    }

    /**
     * Moves the main looper's clock forward by ms and runs each task that falls due in that span,
     * which is how delayed dialogs and countdown ticks are reached.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Starts a game the way a user would, then idles 100 ms for work posted after the press. If a
     * name is refused, the dialog stays up, so a following call acts on whichever dialog is
     * latest.
     */
    private static void newGame(FirstActivityAnimalQuize first, String name) {
        first.findViewById(R.id.btn_newgame).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_player)).setText(name);
        dialog.findViewById(R.id.btn_start).performClick();
        idle(100);
    }

    /**
     * Sends a down and then an up 50 ms later at the centre of at, in target's coordinates. This
     * only works when at is a laid-out child of target, because getX and getY are measured
     * relative to the parent.
     */
    private static void tap(View target, View at) {
        long t = SystemClock.uptimeMillis();
        float x = at.getX() + at.getWidth() / 2f, y = at.getY() + at.getHeight() / 2f;
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void newGameRefusesAShortNameAndOpensStageOne() {
        FirstActivityAnimalQuize first = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        newGame(first, "A");
        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An empty stored order shows that the refused start saved nothing.
        assertEquals("", data.getString("str_numbers_random", ""));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        newGame(first, "Sam");
        String order = data.getString("str_numbers_random", "");
        // The animal order is stored as 75 slash-separated entries, one for each animal.
        assertEquals(75, order.split("/").length);
        // Each stage has a state in a slash list. The playable stage holds 2 and later stages hold
        // -1. The later tests show a right answer leaving 1 and a wrong one leaving 0, and the 2
        // moves on to the next stage in both cases.
        assertTrue(data.getString("str_animals_name", "").startsWith("2/-1/-1/"));
        assertEquals("Sam", data.getString("player_name", ""));
        RecyclerView board = first.findViewById(R.id.rcl_1);
        assertEquals(View.VISIBLE, board.getVisibility());

        // The second cell is still at -1, so tapping it only raises a toast. Tapping the first
        // cell starts the stage activity with extra "pos" set to 0.
        tap(board, board.getChildAt(1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("قفله"));
        tap(board, board.getChildAt(0));
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(SecendActivityAnimalQuize.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("pos", -1));

        // A second new game draws a fresh order of the 75 animals.
        newGame(first, "Sam");
        assertEquals(75, first.randomOrder.size());
        assertEquals(75, data.getString("str_numbers_random", "").split("/").length);
    }

    @Test
    public void continueLevelLanguageAndVolumeAreKept() {
        FirstActivityAnimalQuize first = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        // With nothing saved, the continue row is hidden. After a game has been stored, a freshly
        // built menu shows it.
        assertEquals(View.GONE, first.findViewById(R.id.lin_btn_continue).getVisibility());
        newGame(first, "Sam");

        FirstActivityAnimalQuize again = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lin_btn_continue).getVisibility());
        again.findViewById(R.id.btn_continue).performClick();
        // Continue rebuilds all 75 items from the saved strings, keeping the order the first
        // activity drew, as the check at index 40 shows.
        assertEquals(75, again.animalItems.size());
        assertEquals(2, again.animalItems.get(0).getType());
        assertEquals(first.animalItems.get(40).getImageName(), again.animalItems.get(40).getImageName());

        again.findViewById(R.id.btn_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_hard).performClick();
        assertEquals(1, data.getInt("level_game", 0));
        again.findViewById(R.id.btn_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_english).performClick();
        assertEquals(1, data.getInt("language", 0));

        // One volume-down press stores 0.9. The event passed in is null, so the handler can read
        // only the key code.
        again.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(0.9f, data.getFloat("volume", 0), 0.001f);
        again.findViewById(R.id.img_sound).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_sound)).setProgress(3);
        // On the sound dialog's seek bar, progress 3 is stored as volume 0.3.
        assertEquals(0.3f, data.getFloat("volume", 0), 0.001f);
    }

    /**
     * Opens stage pos with a menu activity already built, dismisses the stage's first dialog with
     * OK, and idles 400 ms before the answers are used.
     */
    private SecendActivityAnimalQuize stage(int pos) {
        Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup();
        SecendActivityAnimalQuize second = Robolectric.buildActivity(SecendActivityAnimalQuize.class,
                new Intent().putExtra("pos", pos)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle(400);
        return second;
    }

    /**
     * Returns the right answer's view when right is true, or else the first wrong one.
     * correctIndex counts from 1, so index i matches txt_(i+1). It throws only when no view fits,
     * for example when the right view is asked for and correctIndex lies outside 1 to 4.
     */
    private static View choice(SecendActivityAnimalQuize s, boolean right) {
        int[] ids = {R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4};
        for (int i = 0; i < 4; i++) {
            if ((s.correctIndex == i + 1) == right) return s.findViewById(ids[i]);
        }
        throw new AssertionError();
    }

    @Test
    public void scratchingCostsStarsAndARightPickOpensTheNextStage() {
        FirstActivityAnimalQuize first = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        newGame(first, "Sam");
        SecendActivityAnimalQuize s = stage(0);
        View img = s.findViewById(R.id.img);
        // One down and then 60 moves along the diagonal from (5, 5) scratch the cover. The test
        // expects this to leave starCount at 4, and those 4 stars are what the right pick then
        // scores.
        long t = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int i = 0; i < 60; i++) {
            img.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 5 + i, 5 + i, 0));
        }
        assertEquals(4, s.starCount);

        choice(s, true).performClick();
        // A right pick marks stage 0 with 1 and opens stage 1 with 2. It also records 4 as the
        // stage's easy score and adds it to the easy total.
        assertTrue(data.getString("str_animals_name", "").startsWith("1/2/-1/"));
        assertTrue(data.getString("str_stage_score_easy", "").startsWith("4/0/"));
        assertEquals(4, data.getInt("player_score_total_easy", 0));
        // 2600 ms is long enough for the result dialog to be showing before its next-stage button
        // is pressed.
        idle(2600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next_stage).performClick();
        assertEquals(1, s.stageIndex);
        // The stage label counts from 1, so stageIndex 1 shows "2/75".
        assertEquals("2/75", ((TextView) s.findViewById(R.id.txt_stage)).getText().toString());

        idle(400);
        choice(s, false).performClick();
        // A wrong pick marks stage 1 with 0, opens stage 2, leaves the easy total at 4 and shows
        // the next-stage image.
        assertTrue(data.getString("str_animals_name", "").startsWith("1/0/2/"));
        assertEquals(4, data.getInt("player_score_total_easy", 0));
        assertEquals(View.VISIBLE, s.findViewById(R.id.img_next_stage).getVisibility());
    }

    @Test
    public void anEarlyAnswerAndALeaveKeepTheCountdownRightAndTheOldSoundsAreReleased() throws Exception {
        FirstActivityAnimalQuize first = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        newGame(first, "Sam");
        ActivityController<SecendActivityAnimalQuize> c = Robolectric.buildActivity(SecendActivityAnimalQuize.class,
                new Intent().putExtra("pos", 0)).setup();
        SecendActivityAnimalQuize s = c.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The answer is given straight after OK, before the 400 ms idle that stage() waits for.
        choice(s, false).performClick();
        idle(400);
        assertTrue(data.getString("str_animals_name", "").startsWith("0/2/"));

        // Taken before the next-stage image is pressed. Each of these players must then be
        // released, which the shadow shows as END.
        MediaPlayer[] old = {s.correctSound, s.incorrectSound, s.unlockSound, s.questionSound};
        s.findViewById(R.id.img_next_stage).performClick();
        for (MediaPlayer p : old) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        // Held so the test can check, at the end, that leaving released the countdown player.
        MediaPlayer loadedCountdown = s.countdownSound;
        // Left before the countdown starts, and again while it runs: back on the screen it counts on.
        c.pause();
        idle(400);
        // Each round records secondsLeft, resumes, and then lets 200 ms of wall-clock time pass
        // with Thread.sleep, which the looper clock moved by idle does not count. A short idle
        // follows, and the count must have dropped before the activity is paused again.
        for (int i = 0; i < 2; i++) {
            idle(10);
            int left = s.secondsLeft;
            c.resume();
            Thread.sleep(200);
            idle(10);
            assertTrue(s.secondsLeft < left);
            c.pause();
        }
        // After the last pause, the countdown player held earlier has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(loadedCountdown).getState());
    }

    @Test
    public void lastStageEndsTheGameWithItsWin() {
        FirstActivityAnimalQuize first = Robolectric.buildActivity(FirstActivityAnimalQuize.class).setup().get();
        newGame(first, "Sam");
        // Sets every stage to 1 and the last one to 2. Each -1 and the leading 2 become 1, then
        // the final two characters "1/" are cut and "2/" is appended.
        String states = data.getString("str_animals_name", "").replace("-1/", "1/").replaceFirst("^2/", "1/");
        // commit writes synchronously, so the stage built next reads the new states.
        data.edit().putString("str_animals_name", states.substring(0, states.length() - 2) + "2/").commit();
        SecendActivityAnimalQuize s = stage(74);
        choice(s, true).performClick();
        idle(2600);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("آفرین"));
        Dialog result = ShadowDialog.getLatestDialog();
        View content = s.findViewById(android.R.id.content);
        // Comparing the content view's child count before and after the press shows that finishing
        // the game adds a view over the stage.
        int before = ((android.view.ViewGroup) content).getChildCount();
        result.findViewById(R.id.btn_next_stage).performClick();
        assertTrue(((android.view.ViewGroup) content).getChildCount() > before);
        // No scratching took place, so all five stars go to the easy total.
        assertEquals(5, data.getInt("player_score_total_easy", 0));
        assertFalse(result.isShowing());
        // The question sound is released now; the volume key and the seek bar still set the volume.
        s.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seek_sound)).setProgress(3);
        assertEquals(0.3f, data.getFloat("volume", 0), 0.001f);
    }
}
