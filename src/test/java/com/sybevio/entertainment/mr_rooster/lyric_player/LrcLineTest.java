/*
 * Checks lyric parsing as the tests assert it. parseLine gives one entry per [mm:ss.xx] tag, with
 * the time in milliseconds, and none for metadata or untagged lines. LrcParser.parse sorts the
 * entries of all lines by time and returns null for empty input.
 */
package com.sybevio.entertainment.mr_rooster.lyric_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class LrcLineTest {

    @Test
    public void eachTimeTagGivesAnEntryAndLinesWithoutOneGiveNone() {
        List<LrcLine> chorus = LrcLine.parseLine("[00:12.50][01:02.05]La la la");
        assertEquals(2, chorus.size());
        assertEquals(12500, chorus.get(0).time);
        // 01:02.05 reads as 62 s plus 5 hundredths, which is 62050 ms.
        assertEquals(62050, chorus.get(1).time);
        assertEquals("La la la", chorus.get(1).content);

        assertTrue(LrcLine.parseLine("[ti:Song 7]").isEmpty());
        assertTrue(LrcLine.parseLine("no tag here").isEmpty());
    }

    @Test
    public void parsedLinesAreOrderedByTime() {
        List<LrcLine> lines = new LrcParser().parse("[ar:Farm]\n[00:03.00]third\n\n[00:01.00][00:05.00]first\n[00:02.00]second\n");
        assertEquals(4, lines.size());
        String[] texts = {"first", "second", "third", "first"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], lines.get(i).content);
        }
        // The line tagged 00:01 and 00:05 appears twice, and its later copy sorts last.
        assertEquals(5000, lines.get(3).time);
        assertNull(new LrcParser().parse(""));
    }
}
