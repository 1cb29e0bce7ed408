package com.soltalix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture files: shareable Uris for the camera and crop screens, and saving screenshots.
 */
public class ImgUtils {

    /**
     * Uri of the file `name` in `dir` (with an empty name, `dir` is the file itself; a "file:" Uri
     * as given back to the web page is taken as its path). When
     * exists is false the folder is made first, for a picture still to be written. From Android N
     * on the Uri comes from the app's FileProvider (authority <package>.fileprovider).
     */
    public static Uri getOutputMediaFileUri(Context context, String dir, String name, boolean exists) {
        if (dir.startsWith("file:")) dir = Uri.parse(dir).getPath();
        File file = new File(dir, name);
        if (!exists && file.getParentFile() != null) file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** Writes the bitmap as a JPEG to the app's Pictures folder and has it scanned into the gallery. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }
}
