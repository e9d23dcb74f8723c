/*
 * Builds a shuffled board of face-down cards, each tagged with an animal number that appears on
 * exactly two cards, and handles taps two at a time. turnCard keeps the first open card in
 * firstCard and counts a move on the second. Matched pairs stay open and unclickable, while
 * mismatches flip back after 800 ms, with busy blocking taps meanwhile. When every card is open,
 * finishGame finds where the moves and seconds rank among the level's ten stored records and, if
 * they rank, asks for a name before shifting the records and saving.
 */
package com.sybevio.entertainment.mr_rooster;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The pair-matching game that ActivityMemoryGameLevel starts after setting level, soundEnabled and
 * condition. Level L lays (L + 1) rows of 4 cards face down; a finished game enters the level's
 * ranking (Status, StatusTime, StatusName, Status_size) that the menu reads.
 */
public class ActivityMemoryGame extends BaseActivity {
    /**
     * Level L gives (L + 1) * 4 cards, so level 1 is 8 cards (4 pairs); the pairs come from 75
     * animals, so cardCount / 2 must not exceed 75.
     */
    public static int level = 1;
    public static boolean soundEnabled = true;
    /**
     * Drawable name prefix: a face-up card shows condition plus its animal number.
     */
    public static String condition = "p_";

    /**
     * The card opened first in the current turn, or null when no card is waiting for its partner.
     */
    ImageView firstCard;
    /**
     * True during the 800 ms look at a mismatched pair; turnCard ignores taps until both cards are
     * turned back.
     */
    boolean busy;
    /**
     * moves counts completed turns of two cards; openCards counts matched cards, and the game ends
     * when it reaches cardCount.
     */
    int moves, openCards, cardCount;
    long startTime;
    TextView movesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullScreenWindow();
        setContentView(R.layout.activity_memory_game);
        movesText = findViewById(R.id.txtMoves);
        movesText.setTypeface(G.boldFont);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each picture twice, drawn from 75 animals, shuffled.
        cardCount = (level + 1) * 4;
        // The first cardCount / 2 numbers of the shuffled 1..75 become the game's animals, each
        // added twice.
        ArrayList<Integer> animals = new ArrayList<>();
        for (int i = 1; i <= 75; i++) {
            animals.add(i);
        }
        Collections.shuffle(animals);
        ArrayList<Integer> cards = new ArrayList<>();
        for (int i = 0; i < cardCount / 2; i++) {
            cards.add(animals.get(i));
            cards.add(animals.get(i));
        }
        // A second shuffle spreads the pairs over the board.
        Collections.shuffle(cards);
        LinearLayout board = findViewById(R.id.lnrCards);
        LinearLayout row = null;
        for (int i = 0; i < cardCount; i++) {
            // A new row starts every fourth card, and every row gets weight 1 so rows share the
            // height evenly; level 2 (12 cards) gives 3 rows.
            if (i % 4 == 0) {
                row = new LinearLayout(this);
                board.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
            ImageView card = new ImageView(this);
            // turnCard compares tags to spot a pair and builds the face drawable name from the
            // tag.
            card.setTag(cards.get(i));
            card.setImageResource(R.drawable.memory_card_back);
            card.setScaleType(ImageView.ScaleType.FIT_XY);
            card.setPadding(4, 4, 4, 4);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    turnCard((ImageView) view);
                }
            });
            row.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        movesText.setText(getString(R.string.memory_moves, 0));
        // Elapsed real time is used so clock changes do not affect the measured duration.
        startTime = SystemClock.elapsedRealtime();
    }

    void turnCard(final ImageView card) {
        // Ignores taps while a mismatch is showing, on the card already open, and on matched
        // cards, which were made unclickable.
        if (busy || card == firstCard || !card.isClickable()) {
            return;
        }
        card.startAnimation(G.clickFastAnim);
        card.setImageResource(G.resources.getIdentifier(condition + card.getTag(), "drawable", G.packageName));
        if (firstCard == null) {
            firstCard = card;
            return;
        }
        // A move is counted only for the second card of a turn.
        movesText.setText(getString(R.string.memory_moves, ++moves));
        final ImageView other = firstCard;
        // Cleared before the comparison so the next tap starts a new turn whatever the outcome.
        firstCard = null;
        if (card.getTag().equals(other.getTag())) {
            // A pair stays open.
            card.setClickable(false);
            other.setClickable(false);
            openCards += 2;
            if (openCards == cardCount) {
                if (soundEnabled)
                    G.playRawSound("memory_game_win", false);
                // Integer division truncates: 65,400 ms counts as 65 seconds.
                finishGame((int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
            } else if (soundEnabled) {
                G.playRawSound("memory_game_success", false);
            }
        } else {
            // Two that differ turn back after a short look.
            busy = true;
            // Both cards are captured by the runnable because firstCard is already null.
            card.postDelayed(new Runnable() {
                @Override
                public void run() {
                    card.setImageResource(R.drawable.memory_card_back);
                    other.setImageResource(R.drawable.memory_card_back);
                    busy = false;
                }
            }, 800);
        }
    }

    /**
     * Ten records per level, kept sorted by moves and then seconds. A result that ranks asks for
     * the player's name and takes its place; the ones after it move down and the last drops out.
     */
    void finishGame(final int seconds) {
        movesText.setText(getString(R.string.memory_result, moves, seconds));
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(G.appContext);
        // rank stops at the first record that is worse than this result: more moves, or equal
        // moves and more seconds. Empty slots read 30000 moves, so any result ranks ahead of them.
        // With a record of 10 moves in 40 s at slot 0, a game of 10 moves in 35 s stops at rank 0,
        // and an exact tie goes after the existing record.
        int rank = 0;
        while (rank < 10 && (preferences.getInt("Status" + level + "_" + rank, 30000) < moves
                || preferences.getInt("Status" + level + "_" + rank, 30000) == moves
                && preferences.getInt("StatusTime" + level + "_" + rank, 0) <= seconds)) {
            rank++;
        }
        // A result behind all ten records is not stored and no dialog appears.
        if (rank == 10) {
            return;
        }
        final int place = rank;
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.playername_dialog);
        // Back and outside touches cannot dismiss the dialog, so only its two buttons close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtText)).setText(R.string.memory_new_record);
        final EditText nameEditText = dialog.findViewById(R.id.edt_player);
        dialog.findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing with this button drops the result without saving it.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                // Shifts from the bottom up so each slot is read before it is overwritten; the old
                // record in slot 9 falls out.
                for (int i = 9; i > place; i--) {
                    editor.putInt("Status" + level + "_" + i, preferences.getInt("Status" + level + "_" + (i - 1), 30000));
                    editor.putInt("StatusTime" + level + "_" + i, preferences.getInt("StatusTime" + level + "_" + (i - 1), 0));
                    editor.putString("StatusName" + level + "_" + i, preferences.getString("StatusName" + level + "_" + (i - 1), "-"));
                }
                editor.putInt("Status" + level + "_" + place, moves);
                editor.putInt("StatusTime" + level + "_" + place, seconds);
                editor.putString("StatusName" + level + "_" + place, nameEditText.getText().toString());
                // Status_size counts the filled slots and is capped at 10.
                editor.putInt("Status_size" + level + "_", Math.min(10, preferences.getInt("Status_size" + level + "_", 0) + 1));
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
