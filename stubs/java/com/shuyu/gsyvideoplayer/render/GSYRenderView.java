// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.render;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;

public class GSYRenderView {
    private final GSYTextureView showView;

    public GSYRenderView(GSYTextureView showView) {
        this.showView = showView;
    }

    public View getShowView() {
        return showView;
    }

    public void attach(ViewGroup container) {
        container.addView(showView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
