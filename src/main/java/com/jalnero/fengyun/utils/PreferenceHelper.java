/*
 * Wraps the private preferences file named "fengyun": each read returns the stored value or the
 * given default, and each put opens its own editor and commits it with apply.
 */
package com.jalnero.fengyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    /**
     * Every instance opens the same named file, so values written through one are seen by all.
     */
    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("fengyun", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after it
     * sees the new value even before it is saved.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
