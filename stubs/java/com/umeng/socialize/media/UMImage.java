// Stand-in for Umeng Share (com.umeng.socialize, not served): no platform SDK here, so sign-in and sharing end in failure.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;
    final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
