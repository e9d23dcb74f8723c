package com.sybevio.entertainment.mr_rooster;

/**
 * Plain holder of a title, a position and a count.
 */
public class ItemInfo {

    public String title;
    public int position;
    public int count;
}
