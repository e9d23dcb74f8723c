package com.sybevio.entertainment.mr_rooster;

/**
 * One song of the song list: its title, second title, number ("1" to "75") and 1 when its raw
 * musicN exists, else 0.
 */
public class MusicItem {
    public String title;
    public String secondTitle;
    public String number;
    public int available;

    public MusicItem(String title, String secondTitle, String number, int available) {
        this.title = title;
        this.secondTitle = secondTitle;
        this.number = number;
        this.available = available;
    }
}
