/*
 * Stores small integer settings in one private SharedPreferences file, through a single instance
 * made on first use.
 */
package com.selmero.reader.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmero.reader.global.rely.PluginRely;

/**
 * Small settings of the app, kept in SharedPreferences.
 */
public class SmallDataManager {

    private static final String PREFERENCES_NAME = "small_data";

    private static SmallDataManager instance;

    private final SharedPreferences preferences;

    private SmallDataManager() {
        preferences = PluginRely.getAppContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SmallDataManager getInstance() {
        if (instance == null) {
            instance = new SmallDataManager();
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting failure, so reads through the same preferences object see the new
        // value straight away.
        preferences.edit().putInt(key, value).apply();
    }
}
