package com.lanmerel.tv.imageload;

import android.graphics.drawable.Drawable;

/**
 * Answer of ImageLoader.load(context, url, listener), on the main thread.
 */
public interface ImageFetchListener {

    void onFetchSuccess(String url, Drawable drawable);

    void onFetchFail(String url, Throwable throwable);
}
