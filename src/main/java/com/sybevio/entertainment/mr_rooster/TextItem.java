package com.sybevio.entertainment.mr_rooster;

/**
 * One entry of the painting menu's grid: the name shown and searched, a second text, and the
 * picture's number as text ("1".."75").
 */
public class TextItem {
    private String text;
    private String secondText;
    private String number;

    public TextItem(String text, String secondText, String number) {
        this.text = text;
        this.secondText = secondText;
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public String getNumber() {
        return number;
    }
}
