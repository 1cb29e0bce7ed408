package com.soltalix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and login state. A key never written reads as "", 0 or true (the flags read
 * without a default: consent pending, autoplay in feeds, auto next episode).
 */
public class PreferencesUtil {
    private static final String NAME = "config";

    private static SharedPreferences prefs() {
        return ContextUtil.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getStringWithDefValue(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
