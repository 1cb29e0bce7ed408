/*
 * Stores Serializable values with Java serialization, one file named by the key in a disk_cache
 * folder under the cache directory. init(context) must run before get() returns a helper, and read
 * or write failures are swallowed.
 */
package com.lanmerel.tv.framework.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Values kept on disk across runs, one file per key in the app's cache folder.
 */
public class DiskCacheHelper {

    private static DiskCacheHelper instance;

    private final File dir;

    private DiskCacheHelper(File dir) {
        this.dir = dir;
    }

    /**
     * The result of mkdirs is ignored; it is also false when the folder already exists.
     */
    public static void init(Context context) {
        File dir = new File(context.getCacheDir(), "disk_cache");
        dir.mkdirs();
        instance = new DiskCacheHelper(dir);
    }

    public static DiskCacheHelper get() {
        return instance;
    }

    public void put(String key, Serializable value) {
        // Overwrites any file already under the key; an IOException is only printed, so callers
        // cannot tell that a write failed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * null when nothing readable is stored under the key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAsSerializable(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked: a stored value of another type fails with ClassCastException
            // where the caller assigns it.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
