/*
 * Helpers for UI code: a login gate that opens LoginActivity, count formatting, reversible
 * escaping of emoji in text, shrinking an image into a cache folder, deleting files there, and a
 * click debounce. getSmallBitmapFilepath samples the image down with calculateInSampleSize and
 * writes it through saveMyBitmap to the NewTv folder under PathUtil.getStoragePath;
 * deleteCacheFile and delete remove files from that same folder. lastClickTime is the only shared
 * state, and it is touched only inside the synchronized isFastClick.
 */
package com.soltalix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.soltalix.App;
import com.soltalix.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentUtils {
    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first
     * isFastClick call always passes.
     */
    private static long lastClickTime;

    /**
     * 是否登录，未登录时跳转登录页
     */
    public static boolean haveLogin(Context context, String type) {
        // Uses the same empty-token test as BMSUtils.checkTokenIsExpired, but makes no network
        // check and does not look at expiry.
        String userToken = PreferencesUtil.getString("userToken");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    public static String formatTotalCount(String totalCount) {
        if (TextUtils.isEmpty(totalCount)) return "";
        // Text that is not an integer makes parseInt throw NumberFormatException.
        int count = Integer.parseInt(totalCount);
        if (count < 1000) return String.valueOf(count);
        // Truncates to one decimal instead of rounding: 12345 gives 12 and 345/100 = 3, so
        // "12.3K+"; 1999 gives "1.9K+".
        return (count / 1000) + "." + (count % 1000) / 100 + "K+";
    }

    //将emoji表情替换为URL编码
    public static String emojiConvert1(String str) {
        // Matches runs of supplementary code points and surrogate chars; each run is replaced by
        // its UTF-8 URL encoding wrapped in <☆> markers, which emojiRecovery2 reverses.
        String patternString = "([\\x{10000}-\\x{10ffff}\ud800-\udfff]+)";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                // URL-encoded text contains no $ or \, so appendReplacement copies it literally;
                // if encoding throws, that match is skipped and the original text stays in place.
                matcher.appendReplacement(sb, "<☆>" + URLEncoder.encode(matcher.group(1), "UTF-8") + "<☆>");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    //将emoji表情恢复
    public static String emojiRecovery2(String str) {
        // The reluctant group pairs each opening marker with the next one, so "<☆>a<☆>b<☆>c<☆>"
        // decodes a and c and keeps b as plain text.
        String patternString = "<☆>(.*?)<☆>";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            try {
                matcher.appendReplacement(sb, URLDecoder.decode(matcher.group(1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String getSmallBitmapFilepath(String path, int targerWidth, int targerHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; the second decodes the pixels at the
        // reduced sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, targerWidth, targerHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded returns null and nothing is written.
        if (bitmap == null) {
            return null;
        }
        String bitmapUrl;
        if (path.endsWith(".gif"))
            bitmapUrl = saveMyBitmap(System.currentTimeMillis() + ".gif", bitmap);
        else
            bitmapUrl = saveMyBitmap(System.currentTimeMillis() + ".png", bitmap);
        return bitmapUrl;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Uses the smaller of the two rounded ratios: 4000x3000 toward 1000x1000 gives height 3
        // and width 4, so 3; an image within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    private static String saveMyBitmap(String bitName, Bitmap mBitmap) {
        // mkdir creates only the last folder level, so the storage path itself must already exist.
        String to_path = PathUtil.getStoragePath(App.getContext()) + "/NewTv/";
        String path = to_path + bitName;
        File file = new File(to_path);
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // Always writes PNG at quality 100; a false result closes the stream and returns null.
            if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                fOut.close();
                return null;
            }
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return path;
    }

    //删除缓存目录及其中所有文件
    public static void deleteCacheFile() {
        String to_path = PathUtil.getStoragePath(App.getContext()) + "/NewTv/";
        File file = new File(to_path);
        if (file.exists()) {
            RecursionDeleteFile(file);
        }
    }

    /**
     * Deletes depth first so each directory is empty before its own delete; delete results are
     * ignored.
     */
    private static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null for an unreadable directory, which is handled like an empty
            // one.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    public static boolean delete(String fileName) {
        String to_path = PathUtil.getStoragePath(App.getContext()) + "/NewTv/";
        File file = new File(to_path + fileName);
        // Only plain files are removed; a missing path or a directory returns false.
        if (file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

    //是否过快点击事件
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one returns true without updating
        // lastClickTime, so taps at 0, 300 and 600 ms are accepted, rejected and accepted.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
