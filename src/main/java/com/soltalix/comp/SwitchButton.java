/*
 * Draws a rounded track and a round thumb whose horizontal place is offset, a fraction from 0
 * (off, left) to 1 (on, right). performClick flips checked and calls startAnimate, which animates
 * offset from where it is to the target and redraws on each frame. setChecked jumps straight there
 * instead. The track colour follows checked at once while the thumb slides.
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

/**
 * On/off switch. A click flips the state before the click listener runs, so the listener reads
 * the new state; setChecked sets it without animation, startAnimate slides the thumb to it.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * Kept apart from checked so that a running animation can start from the thumb's current
     * place.
     */
    private float offset;
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Cancelling stops a running animation from later overwriting the offset set here.
        if (animator != null) animator.cancel();
        this.checked = checked;
        offset = checked ? 1 : 0;
        invalidate();
    }

    public void startAnimate() {
        if (animator != null) animator.cancel();
        // Starting from the current offset lets a second click in mid-slide reverse smoothly.
        animator = ValueAnimator.ofFloat(offset, checked ? 1 : 0);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean performClick() {
        // Flipping before super.performClick means the click listener already reads the new state.
        checked = !checked;
        startAnimate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The default size is 44 by 24 dp unless the parent's measure spec demands otherwise.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(checked ? Color.parseColor("#FFD94763") : Color.parseColor("#FFCCCCCC"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre runs from r to w - r: at 88 by 48 px, offset 0 puts it at x 24 and
        // offset 1 at x 64, with a radius of r minus 2 dp.
        canvas.drawCircle(r + offset * (w - h), r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
