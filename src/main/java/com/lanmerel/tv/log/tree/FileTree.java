package com.lanmerel.tv.log.tree;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * A Timber tree that appends each log line to one file. When the file reaches maxSize it starts
 * over empty.
 */
public class FileTree extends Timber.Tree {

    private static final String LEVELS = "??VDIWEA";

    private String dir;
    private String name;
    private long maxSize = Long.MAX_VALUE;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileTree storeAt(String dir) {
        this.dir = dir;
        return this;
    }

    public FileTree name(String name) {
        this.name = name;
        return this;
    }

    public FileTree maxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        boolean append = file.length() < maxSize;
        try (FileWriter writer = new FileWriter(file, append)) {
            // Timber has already added the throwable's stack trace to message
            writer.write(timeFormat.format(new Date()) + " " + LEVELS.charAt(priority) + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("FileTree", "cannot write " + file, e);
        }
    }
}
