package com.sohu.ting.prefs;

/**
 * Field names are used as preference keys.
 */
public final class PlaybackSettings extends PreferenceModel {

    /**
     * Renaming a field loses its saved value, since names are keys.
     */
    public int channelId;
    public int bookIndex;
    public int chapterIndex;
    public int bookId;
    public long savedTime;
}
