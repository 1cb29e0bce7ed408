/*
 * A SeekBar that can be set to ignore touches and that tells an optional listener about finger
 * down and up before its normal touch handling.
 */
package com.soltalix.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class RecoderSeekBar extends SeekBar {
    private boolean canTouchAble = true;

    private OnTouchListener onTouchListener;
    public RecoderSeekBar(Context context) {
        super(context);
    }

    public RecoderSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecoderSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, every event is consumed without calling super, so the thumb stays put and
        // the listener hears nothing.
        if (!canTouchAble){
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (onTouchListener!=null){
                onTouchListener.onTouchDown();
            }
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onTouchListener!=null){
                onTouchListener.onTouchUp();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCanTouchAble(boolean canTouchAble) {
        this.canTouchAble = canTouchAble;
    }

    /**
     * The nested OnTouchListener hides View.OnTouchListener, so this method overloads View's
     * setter rather than replacing the view's own touch listener.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        void onTouchDown();
        void onTouchUp();
    }
}
