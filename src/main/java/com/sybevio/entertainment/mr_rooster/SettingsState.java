package com.sybevio.entertainment.mr_rooster;

/**
 * In-memory copy of the settings stored in the "ANIMALSETTINGS1" preferences. ActivitySettings
 * writes it on every change and ActivityMain fills it from the preferences on start.
 */
public class SettingsState {
    public static boolean showOriginalPicture;
    public static boolean showPersianName = true;
    public static boolean showEnglishName = true;
    public static boolean showDialog;
    /** 0 animal sound, 1 Persian name, 2 English name. */
    public static int soundMode;
}
