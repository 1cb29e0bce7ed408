/*
 * Draws an XBanner clipped to a rectangle whose chosen corners are rounded. draw() calls
 * checkPathChanged to rebuild the cached clip path whenever the size, radius or mode has changed.
 * It then clips the canvas, draws the banner and restores the canvas. The mode defaults to
 * MODE_TOP with a dp_5 radius, and MODE_NONE skips clipping.
 */
package com.soltalix.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.stx.xhb.xbanner.XBanner;

import hk.renrofen.an.R;

/**
 * 支持自定义圆角的轮播
 */
public class RoundXBanner extends XBanner {

    public static final int MODE_NONE = 0;
    public static final int MODE_ALL = 1;
    public static final int MODE_LEFT = 2;
    public static final int MODE_TOP = 3;
    public static final int MODE_RIGHT = 4;
    public static final int MODE_BOTTOM = 5;

    private int mRoundMode = MODE_TOP;
    private int mRadius;
    private Path mPath;
    private int mWidth;
    private int mHeight;
    private int mLastRadius;

    public RoundXBanner(Context context) {
        super(context);
        init(context);
    }

    public RoundXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A background, even a fully transparent one, stops the framework from skipping draw() for
        // this ViewGroup, so the clipping override runs.
        ColorDrawable backgroundDrawable = new ColorDrawable(0x33FF0000);
        backgroundDrawable.setAlpha(0);
        setBackgroundDrawable(backgroundDrawable);
        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.dp_5));
    }

    public void setRoundMode(int roundMode){
        mRoundMode = roundMode;
        // Setting mWidth to -1 defeats the cache check in checkPathChanged and forces a rebuild on
        // the next draw.
        mWidth = -1;
    }

    public void setCornerRadius(int radius){
        // No redraw is requested here; the new radius applies on the next draw because it then
        // differs from mLastRadius.
        mRadius = radius;
    }

    /**
     * The path is rebuilt only when the size or radius changes, or after setRoundMode is called.
     */
    private void checkPathChanged(){
        if (getWidth() == mWidth && getHeight() == mHeight && mLastRadius == mRadius){
            return;
        }
        mWidth = getWidth();
        mHeight = getHeight();
        mLastRadius = mRadius;

        mPath.reset();
        // Radii arrays hold x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // MODE_LEFT with a 10 px radius rounds only the top-left and bottom-left corners. A mode
        // outside these constants leaves the path empty, which clips away everything.
        switch (mRoundMode){
            case MODE_NONE: {
                //do nothing
                break;
            }
            case MODE_ALL:{
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), mRadius, mRadius, Path.Direction.CW);
                break;
            }
            case MODE_LEFT:{
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), new float[]{
                        mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius
                }, Path.Direction.CW);
                break;
            }
            case MODE_TOP:{
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), new float[]{
                        mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0
                }, Path.Direction.CW);
                break;
            }
            case MODE_RIGHT:{
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), new float[]{
                        0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0
                }, Path.Direction.CW);
                break;
            }
            case MODE_BOTTOM:{
                mPath.addRoundRect(new RectF(0, 0, mWidth, mHeight), new float[]{
                        0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius
                }, Path.Direction.CW);
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRoundMode == MODE_NONE){
            super.draw(canvas);
        }
        else{
            // restoreToCount removes the clip afterwards so it does not carry into later drawing
            // on the shared canvas.
            int sc = canvas.save();
            checkPathChanged();
            canvas.clipPath(mPath);
            super.draw(canvas);
            canvas.restoreToCount(sc);
        }
    }
}
