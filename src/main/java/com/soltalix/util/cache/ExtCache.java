package com.soltalix.util.cache;

import android.content.Context;

import com.soltalix.util.ContextUtil;

/**
 * Small values kept apart from the settings (e.g. when a popup was last shown).
 */
public class ExtCache {
    private static final String NAME = "ext_cache";

    public static long getLong(String key) {
        return ContextUtil.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void setLong(String key, long value) {
        ContextUtil.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
