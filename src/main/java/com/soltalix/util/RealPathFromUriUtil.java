package com.soltalix.util;

import android.app.Activity;
import android.net.Uri;

/**
 * File path of a picked picture (the same lookup as FileUtils.getFilePathByUri: a file Uri's path,
 * or a copy of the content in the app's cache).
 */
public class RealPathFromUriUtil {

    public static String getRealPathFromUri(Activity activity, Uri uri) {
        return FileUtils.getFilePathByUri(activity, uri);
    }
}
