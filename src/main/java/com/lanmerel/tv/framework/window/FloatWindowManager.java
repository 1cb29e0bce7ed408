/*
 * Owns one FloatWindow, built over the context's WindowManager and the params' layout object,
 * which the view also edits when dragged. show adds the window and close removes it; each is
 * guarded by the showing flag, so repeated calls do nothing. The window listener hears each change
 * after it happens. The setters configure the view and return this for chaining.
 */
package com.lanmerel.tv.framework.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Shows and closes one float window. Sub-window types (such as 1002, an application sub-panel)
 * need an Activity as the context: they sit on that activity's window.
 */
public class FloatWindowManager implements IWindow {

    private final WindowManager windowManager;
    private final FloatWindowParams params;
    private final FloatWindow window;
    private OnWindowListener windowListener;
    private boolean showing;

    private FloatWindowManager(Context context, FloatWindowParams params) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.params = params;
        this.window = new FloatWindow(context, windowManager, params.layoutParams);
    }

    public static FloatWindowManager build(Context context, FloatWindowParams params) {
        return new FloatWindowManager(context, params);
    }

    public FloatWindowManager setDragEnable(boolean dragEnable) {
        window.dragEnable = dragEnable;
        return this;
    }

    /**
     * Replaces any previous content; the new view fills the window.
     */
    public FloatWindowManager setView(View view) {
        window.removeAllViews();
        window.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public FloatWindowManager setOnWindowListener(OnWindowListener listener) {
        this.windowListener = listener;
        return this;
    }

    public FloatWindowManager setOnDispatchKeyListener(OnDispatchKeyListener listener) {
        window.keyListener = listener;
        return this;
    }

    @Override
    public void show() {
        if (showing) {
            return;
        }
        // showing is set only after addView returns, so a failed add leaves the manager closed.
        windowManager.addView(window, params.layoutParams);
        showing = true;
        if (windowListener != null) {
            windowListener.onShow(window);
        }
    }

    @Override
    public void close() {
        if (!showing) {
            return;
        }
        // The flag is cleared before the listener runs, so isWindowShow() is false inside onClose.
        windowManager.removeView(window);
        showing = false;
        if (windowListener != null) {
            windowListener.onClose(window);
        }
    }

    @Override
    public boolean isWindowShow() {
        return showing;
    }
}
