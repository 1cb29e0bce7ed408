// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
