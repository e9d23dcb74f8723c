/*
 * Plays the tile-turning puzzle by tapping tiles and checks what it records in the default shared
 * preferences. The play helper dismisses the level dialog and wastes whole turns on tile 0. It
 * then reads the activity's rotations list to turn each tile upright, idling 300 ms after each tap
 * and 1.1 s at the end. The tests cover the best-score rule, two final taps landing together, an
 * encoded picture id, the clock stopping once the activity is destroyed, and a single tap adding
 * 90 degrees and one move.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityPuzzleTest {

    /** Picks a level, turns tile 0 round `extra` times (a multiple of 4), then turns every tile upright. */
    private static int play(ActivityPuzzle a, int levelButton, int tiles, int extra) {
        // The level dialog is read only after a short idle, so that it is the latest one shown.
        ActivityBallonTest.idle(50);
        ShadowDialog.getLatestDialog().findViewById(levelButton).performClick();
        ViewGroup board = a.findViewById(R.id.frm_game);
        assertEquals(tiles, board.getChildCount());
        int moves = 0;
        for (int k = -1; k < tiles; k++) {
            // k = -1 is an extra pass on tile 0 (through Math.max) for the wasted turns; otherwise
            // the count is the turns left to reach a multiple of 360. For example, rotation 270
            // gives 270/90%4 = 3 and (4-3)%4 = 1 turn, and rotation 0 gives (4-0)%4 = 0.
            int turns = k < 0 ? extra : (4 - a.rotations.get(k) / 90 % 4) % 4;
            // Taps stop once gameRunning is false, so moves counts only the taps made during the
            // game.
            for (int t = 0; t < turns && a.gameRunning; t++, moves++) {
                board.getChildAt(Math.max(k, 0)).performClick();
                ActivityBallonTest.idle(300);
            }
        }
        ActivityBallonTest.idle(1100);
        return moves;
    }

    @Test
    public void solvedBoardWinsAndKeepsTheBest() {
        ActivityPuzzle a = Robolectric.buildActivity(ActivityPuzzle.class,
                new Intent().putExtra("PICID", "5")).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // Four wasted taps make one full turn of tile 0, which leaves the board as it was but adds
        // four moves.
        int moves = play(a, R.id.btnOk, 9, 4);
        assertEquals("easy", prefs.getString("level", ""));
        assertEquals(View.VISIBLE, a.findViewById(R.id.result).getVisibility());
        assertEquals(moves, prefs.getInt("num_step_easy", 0));
        long time = prefs.getLong("time_easy", 0);
        assertTrue(time > 0);
        assertEquals(a.getString(R.string.a_new_score_was_set), ShadowToast.getTextOfLatestToast());

        // A slower game with more moves keeps the first game's best.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.btn_game_again).performClick();
        // 4 * (moves / 4 + 1) is the next multiple of 4 above moves; for example, 7 moves gives 8
        // wasted taps, so this game takes more moves and more idle time than the whole first game.
        play(a, R.id.btnOk, 9, 4 * (moves / 4 + 1));
        assertEquals(moves, prefs.getInt("num_step_easy", 0));
        assertEquals(time, prefs.getLong("time_easy", 0));
        // An unchanged toast count means no new-score toast was shown.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theLastTwoTilesTurnedAtOnceSaveTheMovesOnce() {
        ActivityPuzzle a = Robolectric.buildActivity(ActivityPuzzle.class,
                new Intent().putExtra("PICID", "5")).setup().get();
        ActivityBallonTest.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ViewGroup board = a.findViewById(R.id.frm_game);
        // Starts at 2 for the two final taps on tiles 7 and 8.
        int moves = 2;
        // Tiles 7 and 8 are left one turn short, every other tile upright.
        for (int j = 0; j < 9; j++) {
            // As j runs, k takes the values 7, 8, 0, ..., 6, so tiles 7 and 8 come first. Adding 3
            // to their count leaves each one turn short; for example, rotation 0 gets (4 - 0 + 3)
            // % 4 = 3 turns and stops at 270.
            int k = (j + 7) % 9;
            for (int t = (4 - a.rotations.get(k) / 90 % 4 + (j < 2 ? 3 : 0)) % 4; t > 0; t--, moves++) {
                board.getChildAt(k).performClick();
                ActivityBallonTest.idle(300);
            }
        }
        // Both tiles are tapped with no idle between them, so their turns run at the same time.
        board.getChildAt(7).performClick();
        board.getChildAt(8).performClick();
        ActivityBallonTest.idle(1100);
        assertEquals(moves, PreferenceManager.getDefaultSharedPreferences(a).getInt("num_step_easy", 0));
    }

    @Test
    public void aPictureGivenAsDataKeepsItsRecords() {
        ActivityPuzzle a = Robolectric.buildActivity(ActivityPuzzle.class, new Intent().putExtra("PICID",
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")).setup().get();
        int moves = play(a, R.id.btnOk, 9, 4);
        assertEquals(moves, PreferenceManager.getDefaultSharedPreferences(a).getInt("num_step_easy", 0));
    }

    @Test
    public void leavingDuringAGameStopsTheClock() {
        ActivityController<ActivityPuzzle> c = Robolectric.buildActivity(ActivityPuzzle.class,
                new Intent().putExtra("PICID", "5")).setup();
        ActivityBallonTest.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ActivityBallonTest.idle(2000);
        // Two seconds let the clock run before the screen is torn down; the time is read a second
        // later and must stay the same over three more seconds.
        c.pause().stop().destroy();
        ActivityBallonTest.idle(1000);
        TextView clock = c.get().findViewById(R.id.txt_time);
        String shown = clock.getText().toString();
        ActivityBallonTest.idle(3000);
        assertEquals(shown, clock.getText().toString());
    }

    @Test
    public void tapTurnsATileAndCountsAMove() {
        ActivityPuzzle a = Robolectric.buildActivity(ActivityPuzzle.class,
                new Intent().putExtra("PICID", "12")).setup().get();
        ActivityBallonTest.idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Leaving the dialog with Cancel gives the 25-tile board asserted next for PICID 12.
        dialog.findViewById(R.id.btnCancel).performClick();
        ViewGroup board = a.findViewById(R.id.frm_game);
        assertEquals(25, board.getChildCount());
        int before = a.rotations.get(3);
        board.getChildAt(3).performClick();
        ActivityBallonTest.idle(300);
        // rotations holds the running total without wrapping, while the view's rotation is
        // compared modulo 360 after rounding.
        assertEquals(before + 90, (int) a.rotations.get(3));
        assertEquals((before + 90) % 360, Math.round(board.getChildAt(3).getRotation()) % 360);
        assertEquals(a.getString(R.string.move_no_space) + 1,
                ((android.widget.TextView) a.findViewById(R.id.txt_num_step)).getText().toString());
    }
}
