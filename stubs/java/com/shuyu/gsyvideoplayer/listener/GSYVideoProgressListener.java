// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
