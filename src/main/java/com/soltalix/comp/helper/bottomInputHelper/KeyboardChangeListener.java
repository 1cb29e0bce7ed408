package com.soltalix.comp.helper.bottomInputHelper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible part of the window: when more
 * than a quarter of the content is covered, the covered height is taken as the keyboard.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View contentView;
    private final Rect rect = new Rect();
    private KeyBoardListener keyBoardListener;
    private boolean showing;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        View root = contentView.getRootView();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight() - rect.bottom;
        boolean show = height > root.getHeight() / 4;
        if (show != showing) {
            showing = show;
            if (keyBoardListener != null) keyBoardListener.onKeyboardChange(show, show ? height : 0);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
