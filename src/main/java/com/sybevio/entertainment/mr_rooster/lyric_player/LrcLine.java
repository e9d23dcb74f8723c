package com.sybevio.entertainment.mr_rooster.lyric_player;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One timed line of an LRC lyric: when it starts (ms) and its text. Lines order by time.
 */
public class LrcLine implements Comparable<LrcLine> {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    public final long time;
    public final String content;

    public LrcLine(long time, String content) {
        this.time = time;
        this.content = content;
    }

    /**
     * One entry per leading [mm:ss.xx] tag, all with the text after the tags. A line without a
     * time tag (blank, or a tag such as [ti:...]) gives an empty list.
     */
    public static List<LrcLine> parseLine(String line) {
        List<Long> times = new ArrayList<>();
        Matcher m = TIME_TAG.matcher(line);
        int end = 0;
        while (m.find() && m.start() == end) {
            times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
            end = m.end();
        }
        String text = line.substring(end).trim();
        List<LrcLine> lines = new ArrayList<>();
        for (long time : times) {
            lines.add(new LrcLine(time, text));
        }
        return lines;
    }

    @Override
    public int compareTo(LrcLine other) {
        return Long.compare(time, other.time);
    }
}
