/*
 * Static accessors for settings kept in two SharedPreferences files. "t_profile" holds the alarm
 * position, check dates, user name, password and shortcut flag, and "v1.0" holds the update URL
 * and update state. Every call fetches its file through TingApplication.getInstance(), and every
 * write commits synchronously. The application instance must therefore exist before any use,
 * including the static initializer, which runs on first access to the class. Check dates are
 * stored as millisecond longs, with 0 meaning unset.
 */
package com.sohu.ting.prefs;

import android.content.Context;

import com.sohu.ting.TingApplication;
import com.sohu.ting.http.AppUtils;

import java.util.Date;

public final class AppPrefs {

    private static int userId = 0;
    static {
        // Read once when the class loads, and -1 when "uid" is absent; later changes to "uid" are
        // not seen here.
        userId = TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getInt("uid", -1);
    }

    public static void setAlarmPosition(int pos) {
        // commit() writes synchronously and returns a success flag, which is ignored here.
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("alarm_pos", pos)
                        .commit();
    }

    public static int getAlarmPosition() {
        // Returns -1 when no alarm position has been stored.
        return TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getInt("alarm_pos", -1);
    }

    public static void setVersionCheckDate(long date) {
        // Stored as a raw long; getVersionCheckDate treats 0 as unset.
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("version_check_date", date)
                        .commit();
    }

    public static void setUpdateUrl(String url) {
        // Kept in the "v1.0" file, not in "t_profile" like the dates.
        TingApplication.getInstance()
                        .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                        .edit()
                        .putString("update_url", url)
                        .commit();
    }

    public static void setUpdateInfo(boolean updateNeeded, int versionCode) {

        // Two separate edits and commits, so version_code is written before update_needed; a read
        // between them sees the new code with the old flag.
        TingApplication.getInstance()
                        .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("version_code", versionCode)
                        .commit();

        TingApplication.getInstance()
                        .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("update_needed", updateNeeded)
                        .commit();

    }

    public static boolean checkUpdateNeeded() {
        // Returns true only while the flag is set and the installed version is lower than the
        // stored one. With the flag set and a stored 12, installed 10 gives true. Installed 12
        // gives false and clears the flag, so later calls return false without comparing until
        // setUpdateInfo sets the flag again.
        if (TingApplication.getInstance()
                        .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                        .getBoolean("update_needed", false)) {
            if (AppUtils.getVersionCode() < TingApplication.getInstance()
                            .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                            .getInt("version_code", 0)) {
                return true;
            } else {
                TingApplication.getInstance()
                                .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("update_needed", false)
                                .commit();
                return false;
            }
        } else {
            return false;
        }
    }

    public static String getUpdateUrl() {
        // Returns null when no update URL has been stored.
        return TingApplication.getInstance()
                        .getSharedPreferences("v1.0", Context.MODE_PRIVATE)
                        .getString("update_url", null);
    }

    public static void setAdCheckDate(long date) {
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("ad_check_date", date)
                        .commit();
    }

    public static void setUserName(String user) {
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putString("user_name", user)
                        .commit();
    }

    public static Date getVersionCheckDate() {
        long timestamp = TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getLong("version_check_date", 0);
        // 0 maps to null, so a date stored as 0 reads back as unset.
        return (timestamp == 0) ? null : new Date(timestamp);
    }

    public static void setPassword(String pwd) {
        // Stores the string exactly as passed, under the "password" key.
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putString("password", pwd)
                        .commit();
    }

    public static Date getAdCheckDate() {
        long timestamp = TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getLong("ad_check_date", 0);
        return (timestamp == 0) ? null : new Date(timestamp);
    }

    public static ProfileData loadProfile() {

        // Each call returns a new ProfileData filled from "t_profile", keyed by its field names.
        ProfileData profile = new ProfileData();
        profile.load();
        return profile;
    }

    public static String getUserName() {
        return TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getString("user_name", null);
    }

    public static String getPassword() {
        return TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getString("password", null);
    }

    public static void markShortcutCreated() {
        // Sets "first_time" to true; isShortcutCreated reads that same key with a default of
        // false.
        TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("first_time", true)
                        .commit();
    }

    public static boolean isShortcutCreated() {
        return TingApplication.getInstance()
                        .getSharedPreferences("t_profile", Context.MODE_PRIVATE)
                        .getBoolean("first_time", false);
    }
}
