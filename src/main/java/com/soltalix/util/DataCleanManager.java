/*
 * Adds up file sizes below a folder recursively and turns a byte count into a text with a unit.
 */
package com.soltalix.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes of cache folders, and their display as Byte/KB/MB/GB/TB.
 */
public class DataCleanManager {

    public static long getFolderSize(File file) {
        // Null or missing paths count 0, and so does a folder whose listFiles gives null.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Below 1024 the raw double is printed, so 512 gives "512.0Byte". Otherwise it is divided
        // by 1024 until it is under 1024 or reaches TB: 5,242,880 gives 5120 KB, then "5.00MB".
        if (size / 1024 < 1) return size + "Byte";
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
