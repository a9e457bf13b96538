package com.sohu.ting.prefs;

/**
 * Field names are used as preference keys.
 */
public final class ProfileData extends PreferenceModel {

    /**
     * Renaming any field leaves its stored value under the old key.
     */
    public boolean showSplashAd;
    public boolean showBottomAd;
    public String  serialNum;
    public int     delayTime;
}
