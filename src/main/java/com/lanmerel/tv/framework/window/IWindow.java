package com.lanmerel.tv.framework.window;

import android.view.KeyEvent;

/**
 * A window floating above the current screen.
 */
public interface IWindow {

    void show();

    void close();

    boolean isWindowShow();

    interface OnWindowListener {
        void onShow(FloatWindow window);

        void onClose(FloatWindow window);
    }

    /**
     * Sees the keys the window gets while it has focus; true when the key was handled.
     */
    interface OnDispatchKeyListener {
        boolean onDispatchKey(KeyEvent event);
    }
}
