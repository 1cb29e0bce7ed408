// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

// Plays a list with one player: the player sits in the container of the item at the play position (and
// tag); every other item shows its cover and play button.
public class GSYVideoHelper {
    protected final Context mContext;
    protected final StandardGSYVideoPlayer mGsyVideoPlayer;
    protected GSYVideoHelperBuilder mVideoOptionBuilder = new GSYVideoHelperBuilder();
    protected int mPlayPosition = -1;
    protected String mPlayTAG;

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        mContext = context;
        mGsyVideoPlayer = player;
    }

    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        mVideoOptionBuilder = builder;
    }

    public GSYVideoHelperBuilder getGsyVideoOptionBuilder() {
        return mVideoOptionBuilder;
    }

    public void setPlayPositionAndTag(int playPosition, String playTag) {
        mPlayPosition = playPosition;
        mPlayTAG = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTAG;
    }

    public boolean isCurrentViewPlaying(int position, String tag) {
        return position == mPlayPosition && tag != null && tag.equals(mPlayTAG);
    }

    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playBtn) {
        boolean here = mGsyVideoPlayer.getParent() == container;
        if (isCurrentViewPlaying(position, tag)) {
            if (!here) {
                removeFromParent();
                container.addView(mGsyVideoPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            cover.setVisibility(View.INVISIBLE);
            if (playBtn != null) {
                playBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            if (here) {
                removeFromParent();
            }
            cover.setVisibility(View.VISIBLE);
            if (playBtn != null) {
                playBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeFromParent() {
        if (mGsyVideoPlayer.getParent() != null) {
            ((ViewGroup) mGsyVideoPlayer.getParent()).removeView(mGsyVideoPlayer);
        }
    }

    public void startPlay() {
        mVideoOptionBuilder.build(mGsyVideoPlayer);
        mGsyVideoPlayer.startPlayLogic();
    }

    public void releaseVideoPlayer() {
        removeFromParent();
        mGsyVideoPlayer.release();
        mPlayPosition = -1;
        mPlayTAG = null;
    }
}
