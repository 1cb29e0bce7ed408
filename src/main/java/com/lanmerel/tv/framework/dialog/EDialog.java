/*
 * Builds a title-less dialog whose window gets a GradientDrawable background in the builder's
 * colour and corner radii, along with its size, gravity and offsets, all applied in the
 * constructor once the layout is set. The constructor registers one show listener and one dismiss
 * listener with the base Dialog, and these forward to fields, so setOnShowListener and
 * setOnDismissListener can swap the EDialog-typed listeners at any time. Setters return the dialog
 * for chaining; setOnClickListener works only after construction, since it looks up views in the
 * inflated layout.
 */
package com.lanmerel.tv.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing one layout on a coloured, rounded background. EDialog.build(layout) gives a
 * Builder for size, colour, corners and place; its build(context) makes the dialog.
 */
public class EDialog extends Dialog {

    private DialogOnShowListener onShowListener;
    private DialogOnDismissListener onDismissListener;

    public static Builder build(int layoutRes) {
        return new Builder(layoutRes);
    }

    private EDialog(Context context, Builder builder) {
        super(context);
        // requestWindowFeature must come before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.layoutRes);

        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.bgColor);
        background.setCornerRadii(builder.radii);
        Window window = getWindow();
        window.setBackgroundDrawable(background);
        // Width and height default to WRAP_CONTENT, so the window sizes to the layout unless the
        // builder sets them.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = builder.width;
        params.height = builder.height;
        params.gravity = builder.gravity;
        params.x = builder.x;
        params.y = builder.y;
        window.setAttributes(params);

        // The base listeners pass this EDialog rather than the DialogInterface, so callers get the
        // typed dialog.
        super.setOnShowListener(dialog -> {
            if (onShowListener != null) {
                onShowListener.onShow(this);
            }
        });
        super.setOnDismissListener(dialog -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        });
    }

    public EDialog setCanceledWhenTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public EDialog setOnShowListener(DialogOnShowListener listener) {
        onShowListener = listener;
        return this;
    }

    public EDialog setOnDismissListener(DialogOnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    /**
     * Clicks on the views with these ids go to the listener.
     */
    public EDialog setOnClickListener(DialogOnClickListener listener, int... viewIds) {
        // Ids not found in the layout are skipped without error; clicking a found view calls the
        // listener with that view and this dialog.
        for (int id : viewIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> listener.onClick(v, this));
            }
        }
        return this;
    }

    public interface DialogOnShowListener {
        void onShow(EDialog dialog);
    }

    public interface DialogOnDismissListener {
        void onDismiss(EDialog dialog);
    }

    public interface DialogOnClickListener {
        void onClick(View v, EDialog dialog);
    }

    public static class Builder {
        private final int layoutRes;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int bgColor = Color.WHITE;
        /**
         * Eight floats hold an x and a y radius per corner, in GradientDrawable's order: top-left,
         * top-right, bottom-right, bottom-left. All zero gives square corners.
         */
        private final float[] radii = new float[8];
        private int gravity = Gravity.CENTER;
        private int x;
        private int y;

        private Builder(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setBgRadius(int leftTop, int rightTop, int rightBottom, int leftBottom) {
            // Each corner's one value fills both its x and y radius: setBgRadius(16, 16, 0, 0)
            // gives {16,16,16,16,0,0,0,0}, rounding only the top.
            int[] corners = {leftTop, rightTop, rightBottom, leftBottom};
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = corners[i];
                radii[2 * i + 1] = corners[i];
            }
            return this;
        }

        public Builder setGravity(int gravity, int x, int y) {
            this.gravity = gravity;
            this.x = x;
            this.y = y;
            return this;
        }

        public EDialog build(Context context) {
            return new EDialog(context, this);
        }
    }
}
