/*
 * Holds the float window's content and offers each key first to an optional listener. When
 * dragEnable is set, it turns finger moves into changes of the WindowManager.LayoutParams it
 * shares with FloatWindowManager. onInterceptTouchEvent takes the gesture once it passes the touch
 * slop; onTouchEvent then shifts x and y and relayouts the window.
 */
package com.lanmerel.tv.framework.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The view a FloatWindowManager puts on screen: holds the content and, when drag is on, follows
 * the finger.
 */
@SuppressLint("ViewConstructor")
public class FloatWindow extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    protected boolean dragEnable;
    IWindow.OnDispatchKeyListener keyListener;
    private float lastX;
    private float lastY;
    private boolean dragging;

    protected FloatWindow(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        this.windowManager = windowManager;
        this.params = params;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A listener that returns true consumes the key before the children see it.
        if (keyListener != null && keyListener.onDispatchKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A move past the touch slop becomes a drag; a shorter touch stays a click on the content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!dragEnable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // lastX and lastY stay at the down point through the slop check, so the first drag
                // step covers the whole distance: down at 100, slop 8, taken at 110, next move at
                // 112 gives dx 12.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                dragging = Math.abs(event.getRawX() - lastX) > slop || Math.abs(event.getRawY() - lastY) > slop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (event.getRawX() - lastX);
            int dy = (int) (event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
            // x and y count from the edges the gravity names, so they grow away from those edges
            int horizontal = Gravity.getAbsoluteGravity(params.gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // With gravity RIGHT, moving the finger 20 pixels right lowers x by 20, which moves
            // the window right.
            params.x += horizontal == Gravity.RIGHT ? -dx : dx;
            params.y += (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? -dy : dy;
            if (isAttachedToWindow()) {
                windowManager.updateViewLayout(this, params);
            }
        }
        // Returns true for every event while drag is on, so the view consumes the whole gesture
        // once it reaches here.
        return true;
    }
}
