/*
 * Draws the text itself from the TextView's Layout, and calls super only while no layout exists
 * yet. For each wrapped line it measures the natural width and spreads the shortfall evenly over
 * the gaps between characters, then draws one character at a time.
 */
package com.soltalix.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose wrapped lines fill the full width: the spare space of every line except the last
 * of a paragraph is spread between its characters.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Color and drawable state are set by hand, because on this path super.onDraw, which would
        // set them, is never called.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        // Usable width without padding; the gap below is measured against it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i), end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            // A line ending in a newline, or the last line, ends a paragraph and keeps its natural
            // spacing.
            boolean paragraphEnd = line.endsWith("\n") || i == layout.getLineCount() - 1;
            // Newlines are dropped so they neither take width nor count as a character in the gap
            // division.
            line = line.replace("\n", "");
            float x = getPaddingLeft();
            // A line shorter than two characters has no gap to spread into, which also avoids
            // dividing by zero.
            if (paragraphEnd || line.length() < 2) {
                canvas.drawText(line, x, y, paint);
                continue;
            }
            // Example: width 300, text 280 and 11 characters give 20 / 10 = 2 px after each
            // character, so the last one ends at the right edge; a line wider than width gives a
            // negative gap and draws its characters closer together.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
