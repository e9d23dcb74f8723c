/*
 * Robolectric tests for the memory game's level menu (ActivityMemoryGameLevel) and its board
 * (ActivityMemoryGame). The menu writes the statics level, soundEnabled and condition, along with
 * default shared preferences, and the board is built from those statics. setUp resets the statics
 * and the shared player and gives every sound a length of 100 ms. cards() flattens the board into
 * a list, twin() finds the card with the same tag, and winAndSave() plays a perfect game. Rankings
 * are read from keys "Status<level>_<slot>" for moves, "StatusName<level>_<slot>" for names and
 * "Status_size<level>_" for the count.
 */
package com.sybevio.entertainment.mr_rooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMemoryGameTest {
    /**
     * The default shared preferences of G.appContext: the store the menu and the board write to
     * and these tests read.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing the shared player makes playing() see only a player created during this test.
        G.mediaPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        ActivityMemoryGame.level = 1;
        ActivityMemoryGame.soundEnabled = true;
        ActivityMemoryGame.condition = "pa_";
    }

    static int playing() {
        // getSourceResId is the raw resource the player was created from. With no player, this
        // throws a NullPointerException.
        return shadowOf(G.mediaPlayer).getSourceResId();
    }

    /** The menu's level label pulses forever: frames are left undrawn so that idling ends. */
    static ActivityMemoryGameLevel openMenu() {
        // Pauses frames before the menu is built, so the pulsing label never gets a frame.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(ActivityMemoryGameLevel.class).setup().get();
    }

    static int shown(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Lists the cards row by row, left to right. Every child of lnrCards must be a ViewGroup of
     * ImageViews, or the casts throw.
     */
    static List<ImageView> cards(ActivityMemoryGame game) {
        List<ImageView> cards = new ArrayList<>();
        ViewGroup board = game.findViewById(R.id.lnrCards);
        for (int r = 0; r < board.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) board.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) cards.add((ImageView) row.getChildAt(c));
        }
        return cards;
    }

    static ImageView twin(List<ImageView> cards, ImageView card) {
        for (ImageView other : cards) {
            // Tags are compared with equals, so a card with a null tag throws here. When no other
            // card shares the tag, the method returns null.
            if (other != card && other.getTag().equals(card.getTag())) return other;
        }
        return null;
    }

    /** Opens every pair at the first try and saves the result under the given name. */
    static void winAndSave(String name) {
        ActivityMemoryGame game = Robolectric.buildActivity(ActivityMemoryGame.class).setup().get();
        List<ImageView> cards = cards(game);
        // Matched cards stop being clickable, so each pair is opened once: the card, then its
        // twin. Each pair costs one move, so a perfect game at level 1 takes 4 moves and one at
        // level 2 takes 6.
        for (ImageView card : cards) {
            if (card.isClickable()) {
                card.performClick();
                twin(cards, card).performClick();
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null name leaves the result dialog alone. This is for games whose result should not
        // rank; no dialog may exist then.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.edt_player)).setText(name);
            dialog.findViewById(R.id.btn_start).performClick();
        }
    }

    @Test
    public void menuKeepsItsChoicesAndStartsTheGame() {
        ActivityMemoryGameLevel menu = openMenu();
        menu.findViewById(R.id.imgSound).performClick();
        // The sound toggle stores false under "MEMORY_GAME_SOUND" and switches to the mute icon.
        assertFalse(prefs.getBoolean("MEMORY_GAME_SOUND", true));
        assertEquals(R.drawable.icon_sound_mute, shown(menu.findViewById(R.id.imgSound)));

        menu.findViewById(R.id.imgCondition).performClick();
        Dialog condition = ShadowDialog.getLatestDialog();
        // The second condition option stores "pa_" and closes the condition dialog.
        condition.findViewById(R.id.txtCondition2).performClick();
        assertEquals("pa_", prefs.getString("MEMORY_GAME_CONDITION", ""));
        assertFalse(condition.isShowing());

        menu.findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());

        // Choosing level 3 stores it, starts the board and leaves all three statics set from the
        // menu's choices.
        menu.findViewById(R.id.txt3).performClick();
        assertEquals(3, prefs.getInt("MEMORY_GAME_LEVEL", 0));
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityMemoryGame.class.getName(), started.getComponent().getClassName());
        assertEquals(3, ActivityMemoryGame.level);
        assertFalse(ActivityMemoryGame.soundEnabled);
        assertEquals("pa_", ActivityMemoryGame.condition);
    }

    @Test
    public void browsingTheRankingKeepsTheChosenLevel() {
        ActivityMemoryGameLevel menu = openMenu();
        menu.findViewById(R.id.txt2).performClick();
        menu.findViewById(R.id.imgRanking).performClick();
        Dialog ranking = ShadowDialog.getLatestDialog();
        ranking.findViewById(R.id.txtForward).performClick();
        // Back queues the dialog's cancel. Because frames are undrawn, the listener is called by
        // hand on the next line.
        ranking.onBackPressed();
        // The undrawn frames hold the cancel message back, so it is handed over here.
        shadowOf(ranking).getOnCancelListener().onCancel(ranking);
        // After paging the ranking forward and closing it, choosing level 2 must still give level
        // 2.
        menu.findViewById(R.id.txt2).performClick();
        assertEquals(2, ActivityMemoryGame.level);
    }

    @Test
    public void aFinishedGameIsReadBackByTheMenusRanking() {
        // The board is opened without the menu here, so the level is set directly.
        ActivityMemoryGame.level = 2;
        winAndSave("Ann");
        assertEquals(R.raw.memory_game_win, playing());
        // A perfect level-2 game saves 6 moves in slot 0 and makes the level-2 count 1.
        assertEquals(6, prefs.getInt("Status2_0", 0));
        assertEquals(1, prefs.getInt("Status_size2_", 0));

        ActivityMemoryGameLevel menu = openMenu();
        menu.findViewById(R.id.imgRanking).performClick();
        Dialog ranking = ShadowDialog.getLatestDialog();
        // One forward step shows the level-2 page. Its list has 10 rows even with one saved
        // result, and row 0 shows "1. Ann" with 6 moves.
        ranking.findViewById(R.id.txtForward).performClick();
        assertEquals("Level 2", ((TextView) ranking.findViewById(R.id.txtRankingCaption)).getText().toString());
        ListView list = ranking.findViewById(R.id.lstContent);
        assertEquals(10, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1. Ann", ((TextView) row.findViewById(R.id.txtRecordName)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.txtRecordMoves)).getText().toString());
    }

    @Test
    public void aMatchStaysOpenAndAMissTurnsBack() {
        ActivityMemoryGame game = Robolectric.buildActivity(ActivityMemoryGame.class).setup().get();
        List<ImageView> cards = cards(game);
        assertEquals(8, cards.size());
        // other ends up as the last card whose tag differs from the first card's tag.
        ImageView first = cards.get(0), pair = twin(cards, first), other = null;
        for (ImageView card : cards) {
            if (!card.getTag().equals(first.getTag())) other = card;
        }
        first.performClick();
        other.performClick();
        // A miss turns both cards back to the card back once a second of looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.memory_card_back, shown(first));
        assertEquals(R.drawable.memory_card_back, shown(other));

        // A match plays the success sound and locks both cards. After a second, the twin shows the
        // "pa_" drawable named by the tag. The count is 2: one move for the miss and one for the
        // match.
        first.performClick();
        pair.performClick();
        assertEquals(R.raw.memory_game_success, playing());
        assertFalse(first.isClickable() || pair.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(game.getResources().getIdentifier("pa_" + first.getTag(), "drawable", G.packageName), shown(pair));
        assertEquals("Moves: 2", ((TextView) game.findViewById(R.id.txtMoves)).getText().toString());
    }

    @Test
    public void aResultTakesItsPlaceOrDoesNotRank() {
        // The table starts as Bo with 3 moves and Cy with 9. A perfect level-1 win takes 4 moves,
        // so Di goes into slot 1, Cy moves down to slot 2 and the count becomes 3.
        prefs.edit().putInt("Status1_0", 3).putString("StatusName1_0", "Bo")
                .putInt("Status1_1", 9).putString("StatusName1_1", "Cy").putInt("Status_size1_", 2).apply();
        winAndSave("Di");
        assertEquals("Bo", prefs.getString("StatusName1_0", ""));
        assertEquals("Di", prefs.getString("StatusName1_1", ""));
        assertEquals(4, prefs.getInt("Status1_1", 0));
        assertEquals("Cy", prefs.getString("StatusName1_2", ""));
        assertEquals(9, prefs.getInt("Status1_2", 0));
        assertEquals(3, prefs.getInt("Status_size1_", 0));

        SharedPreferences.Editor full = prefs.edit();
        // With all ten slots at 2 moves, a 4-move result does not rank. After the reset, no dialog
        // may appear.
        for (int i = 0; i < 10; i++) full.putInt("Status1_" + i, 2);
        full.apply();
        ShadowDialog.reset();
        winAndSave(null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
