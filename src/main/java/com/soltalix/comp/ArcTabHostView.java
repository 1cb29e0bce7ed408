/*
 * Draws a tab-bar background: a white shape whose top edge is a horizontal line with a raised,
 * curved bump one third of the window width wide, outlined by a thin semi-transparent stroke. The
 * bump rests at one of three stops, offset 0, one third or two thirds of the width, tracked by the
 * isFirst, isCenter and isRight flags. moveLeft, moveCenter and moveRight pick start and end
 * offsets from the current stop and call initAnim. Its animator writes each frame into xValue and
 * invalidates, and onDraw rebuilds the fill and stroke paths from xValue on every frame.
 */
package com.soltalix.comp;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.soltalix.util.DensityUtil;

public class ArcTabHostView extends View {

    /**
     * Duration in milliseconds of each slide between stops, whether it covers one third or two
     * thirds of the width.
     */
    private static final int ANIM_TIME = 300;
    private Context context;
    private PointF mStartPoint;//起始点
    private PointF mControlPoint;//控制点
    private PointF mEndPoint;//结束点
    private int mWidth;
    private int mHeight;
    private Paint mPaint;//画线
    private Paint mPaintFill;//填充
    private RectF rectF;
    /**
     * Current horizontal offset of the bump in pixels: 0 at the first stop, written by the
     * animator and read by onDraw.
     */
    private int xValue;
    /**
     * Width of the bump's raised part; the 75 here is replaced in init by the result of
     * dip2px(context, 75).
     */
    private int contentSize = 75;
    private boolean isFirst = true;
    private boolean isCenter = false;
    private boolean isRight = false;
    /**
     * Set to true when a slide starts from a stop other than the first; no shown code sets them
     * back to false, and onDraw only checks whether any of them is set.
     */
    private boolean isRightToCenter = false;
    private boolean isCenterToRight = false;
    private boolean isCenterToLeft = false;
    private boolean isRightToLeft = false;
    private ValueAnimator animator;
    /**
     * Animation range read by initAnim, set by the move methods before each call.
     */
    private int startValue;
    private int endValue;

    public ArcTabHostView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ArcTabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ArcTabHostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcTabHostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        // mWidth comes from DensityUtil.getWindowWidth, not from the measured view size, so the
        // three stops are thirds of that value whatever the view's own width; mHeight is the y of
        // the baseline.
        mWidth = DensityUtil.getWindowWidth(context);
        mHeight = DensityUtil.dip2px(context, 30);
        mStartPoint = new PointF(0, mHeight);
        startValue = 0;
        // This initial range matches a move from the first stop to the center, but nothing
        // animates until a move method calls initAnim.
        endValue = mWidth / 3;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#ff656d78"));
        mPaint.setAlpha(150);

        mPaintFill = new Paint();
        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);

        contentSize = DensityUtil.dip2px(context, 75);
    }

    /**
     * Each call cancels the animator still running, then creates and starts a new one from
     * startValue to endValue. Every frame stores the value in xValue and redraws.
     */
    private void initAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // startValue is the fixed offset of the previous stop, so a move called during a slide
        // restarts from that stop rather than from the current xValue.
        animator = ValueAnimator.ofInt(startValue, endValue);//初始,结束
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                xValue = (Integer) animation.getAnimatedValue();
                invalidate();//重绘,强制回调onDraw
            }
        });
        animator.setDuration(ANIM_TIME);//设置动画时间
        animator.start();//启动动画
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The raised part is contentSize wide and centred in the current third: with mWidth 1080
        // and contentSize 225, left is (360 - 225) / 2 + xValue = 67.5 + xValue and right is 360 -
        // 67.5 + xValue = 292.5 + xValue; only left and right are used below.
        rectF = new RectF((mWidth / 3f - contentSize) / 2 + xValue, 0, (mWidth / 3f) - ((mWidth / 3f -
                contentSize) / 2) + xValue, 30);
        // The bump returns to the baseline at the right edge of the current third.
        mEndPoint = new PointF(mWidth / 3 + xValue, mHeight);
        // The bump's shoulders rise to mHeight - avgHeight, e.g. 90 - 22.5 = 67.5 for a 90-pixel
        // mHeight, and the middle curve's control point sits near the top at dip2px(context, 2).
        float avgHeight = mHeight / 4f;


        Path path = new Path();
        // Of consecutive moveTo calls only the last sets where the contour starts, so the fill
        // begins at the bump's left edge on the baseline.
        path.moveTo(0, mStartPoint.y);
        path.moveTo(xValue, mStartPoint.y);

        // Both branches start at xValue, since mStartPoint.x only moves away from 0 in the same
        // move steps that set a transition flag.
        if (isRightToCenter || isCenterToRight || isCenterToLeft || isRightToLeft) {
            path.moveTo(xValue, mStartPoint.y);
        } else {
            path.moveTo(mStartPoint.x + xValue, mStartPoint.y);
        }
        //1
        path.cubicTo(rectF.left - DensityUtil.dip2px(context, 20),
                mHeight - (avgHeight / 8f),
                rectF.left,
                mHeight - (avgHeight / 6f),
                rectF.left + DensityUtil.dip2px(context, 10), mHeight - avgHeight);

        //2
        path.quadTo(rectF.left + contentSize / 2,
                DensityUtil.dip2px(context, 2),
                rectF.right - DensityUtil.dip2px(context, 10), mHeight - avgHeight);

        //3
        path.cubicTo(rectF.right,
                mHeight - (avgHeight / 6f),
                rectF.right + DensityUtil.dip2px(context, 20),
                mHeight - (avgHeight / 8f),
                mEndPoint.x,
                mEndPoint.y);

        //矩形
        path.lineTo(mWidth, mStartPoint.y);
        // After the last curve ends at (mWidth / 3 + xValue, mHeight), the path runs along the
        // baseline to the right edge, drops 60 dp, returns to x 0 and rises to the baseline, so
        // close() joins it back to the bump's start and gives a white band under the whole width.
        path.lineTo(mWidth, mStartPoint.y + DensityUtil.dip2px(context, 60));
        path.lineTo(0, mStartPoint.y + DensityUtil.dip2px(context, 60));
        path.lineTo(0, mStartPoint.y);
        path.close();//闭合

        // The fill is drawn first so the stroke and the two lines drawn after it stay visible on
        // top.
        canvas.drawPath(path, mPaintFill);

        //线
        canvas.drawLine(0, mStartPoint.y - DensityUtil.dip2px(context, 1),
                xValue,
                mStartPoint.y - DensityUtil.dip2px(context, 1), mPaint);

        // The outline repeats the fill's bump curves but raises its ends by 1 dp to match the y of
        // the two straight lines; those lines cover 0 to xValue and mWidth / 3 + xValue to mWidth,
        // leaving the bump to this path.
        Path pathStroke = new Path();
        if (isRightToCenter || isCenterToRight || isCenterToLeft || isRightToLeft) {
            pathStroke.moveTo(xValue, mStartPoint.y - DensityUtil.dip2px(context, 1));
        } else {
            pathStroke.moveTo(mStartPoint.x + xValue, mStartPoint.y - DensityUtil.dip2px(context, 1));
        }
        //1
        pathStroke.cubicTo(rectF.left - DensityUtil.dip2px(context, 20),
                mHeight - (avgHeight / 8f),
                rectF.left,
                mHeight - (avgHeight / 6f),
                rectF.left + DensityUtil.dip2px(context, 10), mHeight - avgHeight);

        //2
        pathStroke.quadTo(rectF.left + contentSize / 2,
                DensityUtil.dip2px(context, 2),
                rectF.right - DensityUtil.dip2px(context, 10), mHeight - avgHeight);

        //3
        pathStroke.cubicTo(rectF.right,
                mHeight - (avgHeight / 6f),
                rectF.right + DensityUtil.dip2px(context, 20),
                mHeight - (avgHeight / 8f),
                mEndPoint.x,
                mEndPoint.y - DensityUtil.dip2px(context, 1));

        canvas.drawPath(pathStroke, mPaint);

        //线
        canvas.drawLine(mWidth / 3 + xValue,
                mStartPoint.y - DensityUtil.dip2px(context, 1), mWidth,
                mStartPoint.y - DensityUtil.dip2px(context, 1), mPaint);
    }

    /**
     * 向左
     */
    public void moveLeft() {
        // At the first stop there is nothing to slide left to.
        if (isFirst)
            return;

        if (isCenter) {
            // The flags switch to the first stop as soon as the slide starts, so isFirst() reports
            // the target stop while the animation is still running.
            startValue = mWidth / 3;
            endValue = 0;

            isFirst = true;
            isCenter = false;
            isRight = false;

            isCenterToLeft = true;

            mStartPoint = new PointF(mWidth / 3, mHeight);
            initAnim();
        } else if (isRight) {
            // From the right stop the slide covers two thirds of the width in the same ANIM_TIME,
            // so it moves twice as fast as a one-step move.
            startValue = mWidth * 2 / 3;
            endValue = 0;

            isFirst = true;
            isCenter = false;
            isRight = false;

            isRightToLeft = true;

            mStartPoint = new PointF(mWidth * 2 / 3, mHeight);
            initAnim();
        }
    }

    /**
     * 居中
     */
    public void moveCenter() {
        // Returning here keeps a repeated call from restarting the slide.
        if (isCenter)
            return;

        if (isFirst) {
            // From the first stop only the flags and range change; mStartPoint and the transition
            // flags stay as they were.
            startValue = 0;
            endValue = mWidth / 3;

            isFirst = false;
            isCenter = true;
            isRight = false;
            initAnim();
        } else if (isRight) {
            startValue = mWidth * 2 / 3;
            endValue = mWidth / 3;

            isFirst = false;
            isCenter = true;
            isRight = false;

            isRightToCenter = true;

            mStartPoint = new PointF(mWidth * 2 / 3, mHeight);
            initAnim();
        }
    }

    /**
     * 向右
     */
    public void moveRight() {
        if (isRight)
            return;

        // From the first stop the slide goes straight to two thirds of the width, passing over the
        // center without stopping.
        if (isFirst) {
            startValue = 0;
            endValue = mWidth * 2 / 3;

            isFirst = false;
            isCenter = false;
            isRight = true;
            initAnim();
        } else if (isCenter) {
            startValue = mWidth / 3;
            endValue = mWidth * 2 / 3;

            isFirst = false;
            isCenter = false;
            isRight = true;

            isCenterToRight = true;

            mStartPoint = new PointF(mWidth / 3, mHeight);
            initAnim();
        }
    }

    /**
     * These getters report the stop the flags were last set to, which is the target of any slide
     * still running.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public boolean isRight() {
        return isRight;
    }
}
