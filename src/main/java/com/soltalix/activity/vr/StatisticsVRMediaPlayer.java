package com.soltalix.activity.vr;

import com.soltalix.bean.VideoBean;
import com.soltalix.comp.StatisticsArcMediaPlayer;

/** The VR player: reports its viewings like the live one, for the asset being played. */
public class StatisticsVRMediaPlayer extends StatisticsArcMediaPlayer {

    public void setIndex(int index) {
        episode = String.valueOf(index);
    }

    public void setVideoBean(VideoBean videoBean) {
        contentType = "VR";
        if (videoBean != null && videoBean.getDetail() != null) {
            contentId = videoBean.getDetail().getAssetId();
            contentName = videoBean.getDetail().getAssetName();
        }
    }

    /** A new viewing begins. */
    public void onPrepared() {
        onStop();
    }

    public void onInfo(int what, int extra) {
        onInfo(what);
    }

    public void onError(int what, int extra) {
        onError();
    }

    public void onStop() {
        onCompletion();
    }
}
