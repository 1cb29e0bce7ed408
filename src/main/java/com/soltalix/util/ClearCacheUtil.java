package com.soltalix.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's internal and external cache folders (the two that the setting screen sizes
 * with DataCleanManager).
 */
public class ClearCacheUtil {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
