/*
 * Reads and writes single values in app-private SharedPreferences. The overloads without a file
 * name all open the same shared default file, whatever isImportant is, while the overloads taking
 * PREFS_NAME target a file the caller chooses. Getters return a fixed default when a key is
 * absent: an empty string, -1 for int and long, and false for boolean. Saves use commit and return
 * its success flag, while clear empties the default file through apply.
 */
package com.mellerel.framework.constant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceTools {

    public static final String getString(Context mContext, String NAME) {
        return getString(mContext, NAME, false);
    }

    @SuppressLint("ApplySharedPref")
    public static final String getString(Context mContext, String NAME, boolean isImportant) {
        // Both branches of the ternary name the same file, so isImportant does not change where a
        // value is read from or written to.
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        final SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        // A missing key returns an empty string, so a stored empty string cannot be told apart
        // from no entry.
        return des.getString(NAME, "");
    }

    public static final int getInt(Context mContext, String NAME) {
        return getInt(mContext, NAME, false);
    }

    @SuppressLint("ApplySharedPref")
    public static final int getInt(Context mContext, String NAME, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        final SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        // A stored -1 reads back the same as an absent key.
        return des.getInt(NAME, -1);
    }

    public static final long getLong(Context mContext, String NAME) {
        return getLong(mContext, NAME, false);
    }

    @SuppressLint("ApplySharedPref")
    public static final long getLong(Context mContext, String NAME, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        final SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        return des.getLong(NAME, -1);
    }

    public static final boolean getBoolean(Context mContext, String NAME) {
        return getBoolean(mContext, NAME, false);
    }

    @SuppressLint("ApplySharedPref")
    public static final boolean getBoolean(Context mContext, String NAME, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        final SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        // Reading a key that was saved with another type throws ClassCastException from
        // SharedPreferences rather than returning the default.
        return des.getBoolean(NAME, false);
    }

    public static boolean saveString(final Context mContext, final String NAME, final String VALUE) {
        return saveString(mContext, NAME, VALUE, false);
    }

    @SuppressLint("ApplySharedPref")
    public static boolean saveString(final Context mContext, final String NAME, final String VALUE, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread and returns false if the write fails;
        // the lint annotation silences the warning about using commit instead of apply.
        return des.edit().putString(NAME, VALUE).commit();
    }

    public static boolean saveString(final Context mContext, String PREFS_NAME,final String NAME, final String VALUE) {
        // Unlike the overloads above, this one writes to the preferences file named by PREFS_NAME.
        SharedPreferences des = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return des.edit().putString(NAME, VALUE).commit();
    }
    public static boolean removeString(final Context mContext, String PREFS_NAME,final String NAME) {
        SharedPreferences des = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removing a key that is absent still commits and returns the write's result.
        return des.edit().remove(NAME).commit();
    }

    /**
     * This overload differs from getString(Context, String, boolean) only in the third parameter's
     * type; passing a String selects this read from a named file.
     */
    public static final String getString(Context mContext, String PREFS_NAME, String NAME) {
        SharedPreferences des = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return des.getString(NAME, "");
    }

    public static boolean saveInt(final Context mContext, final String NAME, final int VALUE) {
        return saveInt(mContext, NAME, VALUE, false);
    }

    @SuppressLint("ApplySharedPref")
    public static boolean saveInt(final Context mContext, final String NAME, final int VALUE, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        return des.edit().putInt(NAME, VALUE).commit();
    }

    public static boolean saveLong(final Context mContext, final String NAME, final long VALUE) {
        return saveLong(mContext, NAME, VALUE, false);
    }

    @SuppressLint("ApplySharedPref")
    public static boolean saveLong(final Context mContext, final String NAME, final long VALUE, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        return des.edit().putLong(NAME, VALUE).commit();
    }

    public static boolean saveBoolean(final Context mContext, final String NAME, final boolean VALUE) {
        return saveBoolean(mContext, NAME, VALUE, false);
    }

    @SuppressLint("ApplySharedPref")
    public static boolean saveBoolean(final Context mContext, final String NAME, final boolean VALUE, boolean isImportant) {
        String str = isImportant ? "yz_sdk_normal" : "yz_sdk_normal";
        SharedPreferences des = mContext.getSharedPreferences(str, Context.MODE_PRIVATE);
        return des.edit().putBoolean(NAME, VALUE).commit();
    }


    public static void clear(final Context mContext){
        SharedPreferences des = mContext.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE);
        // apply returns at once and writes in the background, so a read right after clear in the
        // same process already sees the empty file even if the disk write lags.
        des.edit().clear().apply();
    }
}
