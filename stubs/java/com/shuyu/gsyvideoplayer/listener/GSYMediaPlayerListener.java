// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.listener;

// What GSYVideoManager tells the view that currently owns the shared player.
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onError(int what, int extra);

    void onSeekComplete();
}
