/*
 * Turns raw lyric text into LrcLine entries; LrcParser implements it.
 */
package com.sybevio.entertainment.mr_rooster.lyric_player;

import java.util.List;

public interface LyricParser {
    List<LrcLine> parse(String str);
}
