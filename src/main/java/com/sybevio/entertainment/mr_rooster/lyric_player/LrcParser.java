/*
 * Turns a whole lyric text into one list of LrcLine entries ordered by time, reading it line by
 * line and handing each non-empty line to LrcLine.parseLine, which may return several entries for
 * a single text line. All entries are gathered into one list and then sorted by LrcLine's own
 * ordering.
 */
package com.sybevio.entertainment.mr_rooster.lyric_player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 歌词解析  lrc
 */
public class LrcParser  implements LyricParser {


    /***
     * 解析字符串 ,返回处理后的歌词列表
     */
    @Override
    public List<LrcLine> parse(String str) {
        // Null or empty text gives null rather than an empty list, so callers must check for null.
        if (str == null || str.length() == 0) {
            return null;
        }
        List<LrcLine> lines = null;
        StringReader sr = new StringReader(str);
        BufferedReader reader = new BufferedReader(sr);
        String line;
        try {
            lines = new ArrayList<LrcLine>();
            do {
                line = reader.readLine();
                // In a do-while, continue jumps to the loop test, so a null line ends the loop and
                // an empty line is skipped.
                if (line == null || line.length() <= 0) {
                    continue;
                }
                List<LrcLine> entries = LrcLine.parseLine(line);
                if (entries != null && entries.size() > 0) {
                    for (LrcLine lrcLine : entries) {
                        lines.add(lrcLine);
                    }
                }
            } while (line != null);

            if (lines.size() > 0) {
                Collections.sort(lines);
            }
        } catch (Exception e) {
            // Any failure, including one thrown by parseLine, drops the partial list and returns
            // null.
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sr.close();
        }
        // May be an empty list when no line yields an entry.
        return lines;
    }
}
