/*
 * Wraps one private SharedPreferences file for boolean and string settings. Every instance,
 * whichever Context built it, reads and writes the same file, so a value saved on one screen is
 * seen on every other.
 */
package com.welmebex.esportlogomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store, over one SharedPreferences file.
 */
public class PreferenceClass {
    private final SharedPreferences preferences;

    public PreferenceClass(Context context) {
        preferences = context.getSharedPreferences("logo_maker_prefs", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
