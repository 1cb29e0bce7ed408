package com.soltalix.holder;

import android.content.Context;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The list-play helper of a feed: GSY's, as it is (its builder is GSYVideoHelperBuilder). */
public class MyVideoHelper extends GSYVideoHelper {

    public MyVideoHelper(Context context, StandardGSYVideoPlayer player) {
        super(context, player);
    }
}
