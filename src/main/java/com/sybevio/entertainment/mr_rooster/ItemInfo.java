package com.sybevio.entertainment.mr_rooster;

/**
 * One row of the memory game's ranking: the player's name, the seconds and the moves.
 */
public class ItemInfo {

    public String playerName;
    public int seconds;
    public int moves;
}
