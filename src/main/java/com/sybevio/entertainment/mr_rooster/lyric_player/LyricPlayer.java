/*
 * Contract for playing a parsed lyric list and reporting which line is current.
 */
package com.sybevio.entertainment.mr_rooster.lyric_player;

import java.util.List;

/***
 *  歌词播放器
 */
public interface LyricPlayer {

    // 通知监听者，歌词行发生变化
    public interface LineListener {
        void onLineChanged(int i, LrcLine lyricLine);
    }

    // 设置歌词
    public void setLrc(List<LrcLine> lyric);

    // 获得 当前歌词
    public String getCurrentLrc();

    /**
     * The position is given in milliseconds.
     */
    public void seekTo(long ms);

}
