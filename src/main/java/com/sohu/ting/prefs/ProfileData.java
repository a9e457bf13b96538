package com.sohu.ting.prefs;

/**
 * Field names are used as preference keys.
 */
public final class ProfileData extends PreferenceModel {

    public boolean a;
    public boolean b;
    public String  c;
    public int     d;
}
