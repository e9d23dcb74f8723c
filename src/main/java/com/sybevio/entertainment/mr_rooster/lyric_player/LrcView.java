package com.sybevio.entertainment.mr_rooster.lyric_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Keeps a song's lyric lines and the one in force at the player's position; the screen shows that
 * line's text in its own TextView.
 */
public class LrcView extends View implements LyricPlayer {

    private List<LrcLine> lines;
    private int current = -1;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null means the song has no lyrics. */
    @Override
    public void setLrc(List<LrcLine> lyric) {
        lines = lyric;
        current = -1;
    }

    /** The text of the line in force, "" before the first line or without lyrics. */
    @Override
    public String getCurrentLrc() {
        return current < 0 ? "" : lines.get(current).content;
    }

    /** Moves to the last line that starts at or before ms (lines sorted by time). */
    @Override
    public void seekTo(long ms) {
        int i = -1;
        while (lines != null && i + 1 < lines.size() && lines.get(i + 1).time <= ms) {
            i++;
        }
        current = i;
    }
}
