/*
 * Draws a 270-degree arc whose start angle is driven by a ValueAnimator from 0 to 360 once a
 * second, repeating with linear timing. Each update stores the angle and invalidates, so onDraw
 * redraws at the new angle. startPlay does nothing while a run is going, and stopPlay cancels and
 * drops the animator; detaching does the same. The view asks for 36 dp square and centres the arc
 * in its smaller side.
 */
package com.soltalix.comp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: an arc that turns while playing. startPlay/stopPlay run and stop the turn.
 */
public class MyLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;

    public MyLoadingView(Context context) {
        this(context, null);
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFFF8038"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startPlay() {
        // Stops a second call from building another animator while one is still turning.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopPlay() {
        if (animator != null) {
            // After cancel no more updates arrive, so the arc stays at its last angle; nulling the
            // field lets startPlay build a fresh animator.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped here or it would keep invalidating a view
        // that is no longer shown.
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 36 dp in pixels, for example 108 at density 3; resolveSize lets an exact spec, or a
        // smaller limit, win.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The inset is the whole stroke width, although a stroke reaches only half of it past the
        // path, so the arc and its round caps are never clipped.
        float half = paint.getStrokeWidth();
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
