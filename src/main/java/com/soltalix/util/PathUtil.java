package com.soltalix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    /** The app's own storage directory (external when mounted). */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** Shared pictures directory, relative as MediaStore's RELATIVE_PATH takes it. */
    public static String getPublicStoragePath(Context context) {
        return Environment.DIRECTORY_PICTURES;
    }
}
