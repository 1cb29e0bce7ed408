package com.soltalix.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** A content Uri other apps (camera, crop) may write the file through. */
    public static Uri getOutputMediaFileUri(Activity activity, String path) {
        return ImgUtils.getOutputMediaFileUri(activity, path, "", false);
    }

    /** The picture a crop wrote to a MediaStore Uri, as a file of the app. */
    public static File getCropFile(Context context, Uri uri) {
        String path = getFilePathByUri(context, uri);
        return path == null ? null : new File(path);
    }

    /** A file path for a file or content Uri; content is copied to the app's cache first. */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The copy keeps the type's extension, which callers check (".gif", ".png").
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File target = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
