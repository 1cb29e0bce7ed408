/*
 * Shows a short label on a badge-shaped background: a FrameLayout holding one centred TextView
 * with a fixed dp_22 height and dp_5 side margins. Callers set the background with either
 * setCornerMarkBgColor overload, a solid color or a left-to-right two-color gradient, both giving
 * a rectangle with a square top-left corner and rounded other corners. The label and its color
 * come from setCornerMarkTxt. Color strings go through Color.parseColor, which throws
 * IllegalArgumentException for text it cannot parse.
 */
package com.soltalix.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import hk.renrofen.an.R;

public class CornerMarkView extends FrameLayout {

    private TextView cornerMarkTxt;

    public CornerMarkView(Context context) {
        this(context, null);
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        cornerMarkTxt = new TextView(context);
        cornerMarkTxt.setGravity(Gravity.CENTER);
        // Width wraps the text while the height is fixed, so the badge's height does not follow
        // the text size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.dp_22));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);

        addView(cornerMarkTxt, layoutParams);
    }

    //设置角标背景颜色
    public void setCornerMarkBgColor(String bgColor) {
        // An empty or null color leaves the current background unchanged.
        if(TextUtils.isEmpty(bgColor)) return;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // leading pair of zeros keeps the top-left corner square and the other three corners use
        // dp_15.
        drawable.setCornerRadii(new float[]{0, 0, getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15),
                getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15),
                getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15) });
        drawable.setColor(Color.parseColor(bgColor));
        setBackground(drawable);
    }

    //设置角标背景渐变颜色
    public void setCornerMarkBgColor(String startColor, String endColor) {
        // Both colors must be non-empty, otherwise the background stays as it was.
        if(TextUtils.isEmpty(startColor) || TextUtils.isEmpty(endColor)) return;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{0, 0, getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15),
                getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15),
                getResources().getDimension(R.dimen.dp_15), getResources().getDimension(R.dimen.dp_15) });
        // The gradient runs horizontally, with startColor on the left and endColor on the right.
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        setBackground(drawable);
    }

    //设置角标文本
    public void setCornerMarkTxt(String text, String textColor) {
        // Empty text returns before any styling, so the previous text, size and color remain.
        if(TextUtils.isEmpty(text)) return;

        // Only the exact spellings VIP and vip select the bold 13 sp style; for example "Vip" gets
        // the plain 12 sp style.
        if(text.contains("VIP") || text.contains("vip")){
            cornerMarkTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            cornerMarkTxt.setTextSize(13);
        }else {
            cornerMarkTxt.setTypeface(Typeface.DEFAULT);
            cornerMarkTxt.setTextSize(12);
        }
        cornerMarkTxt.setText(text);
        // Without a color the text is set to white on every call, so a color from an earlier call
        // does not carry over.
        if(!TextUtils.isEmpty(textColor))
            cornerMarkTxt.setTextColor(Color.parseColor(textColor));
        else cornerMarkTxt.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
