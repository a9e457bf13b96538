package com.sohu.ting.prefs;

/**
 * Field names are used as preference keys.
 */
public final class PlaybackSettings extends PreferenceModel {

    public int a;
    public int b;
    public int c;
    public int d;
    public long f;
}
