package com.sybevio.entertainment.mr_rooster;

/** One tile of the tools menu: its title and the key ("1" to "9") that picks its screen and icon. */
public class ToolItem {
    private String title;
    private String key;

    public ToolItem(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
