package com.lanmerel.tv.imageload;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The view ImageLoader loads into.
 */
public class ImageLoaderView extends SimpleDraweeView {

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The engine's own view, for callers that drive it directly.
     */
    public SimpleDraweeView getView() {
        return this;
    }

    public void setRadius(float radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
