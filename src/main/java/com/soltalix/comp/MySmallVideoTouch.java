/*
 * Each gesture starts from the raw touch point and from the player's right and bottom margins at
 * down. A move past the touch slop shifts the margins against the finger's travel, clamped between
 * 0 and the given width and height. Because the margins count from the right and the bottom,
 * moving right shrinks the right margin. On up, a touch that never passed the slop becomes a click
 * on the player.
 */
package com.soltalix.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Drags the small window player over the page, kept inside the free space it was given (from its
 * bottom-right corner); a tap without a drag is a click on the player.
 */
public class MySmallVideoTouch implements View.OnTouchListener {
    private final GSYBaseVideoPlayer player;
    private final int maxX;
    private final int maxY;
    private final int slop;
    private float downX;
    private float downY;
    private int startRight;
    private int startBottom;
    private boolean dragged;

    public MySmallVideoTouch(Context context, GSYBaseVideoPlayer player, int width, int height) {
        this.player = player;
        this.maxX = width;
        this.maxY = height;
        this.slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The player's layout params must be FrameLayout.LayoutParams, or this cast throws on
        // every touch.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startRight = params.rightMargin;
                startBottom = params.bottomMargin;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Under the slop on both axes nothing moves yet; once past it, dragged stays true
                // for the rest of the gesture even if the finger comes back.
                if (!dragged && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                dragged = true;
                // Example: start margin 100 and the finger 30 px right gives 70; 150 px right
                // gives -50, clamped to 0.
                params.rightMargin = Math.max(0, Math.min(maxX, (int) (startRight - dx)));
                params.bottomMargin = Math.max(0, Math.min(maxY, (int) (startBottom - dy)));
                player.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                // The drag flag keeps a drag from also counting as a click.
                if (!dragged) {
                    player.performClick();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the player gets no touches of its own and its
        // click comes only from performClick.
        return true;
    }
}
