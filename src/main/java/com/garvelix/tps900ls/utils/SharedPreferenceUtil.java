/*
 * Single shared instance that stores string values in the app's default SharedPreferences.
 */
package com.garvelix.tps900ls.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreferenceUtil {
    private static final SharedPreferenceUtil INSTANCE = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    //存到默认的 SharedPreferences，getParameter 从那里读
    public void put(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
