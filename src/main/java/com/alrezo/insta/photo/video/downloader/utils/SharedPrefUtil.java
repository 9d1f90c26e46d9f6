/*
 * Wraps one private preferences file named "insta_prefs". Every save uses apply, which updates
 * memory at once and writes to disk asynchronously, so a read straight after a save already sees
 * the new value.
 */
package com.alrezo.insta.photo.video.downloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings and counters, all in one preferences file. A missing key reads 0, null
 * or false.
 */
public class SharedPrefUtil {
    /**
     * Every instance opens the same file, so a value saved through one instance can be read
     * through any other.
     */
    private SharedPreferences preferences;

    public SharedPrefUtil(Context context) {
        preferences = context.getSharedPreferences("insta_prefs", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
