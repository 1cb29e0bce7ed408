package com.soltalix.comp.expandadbleTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Comment text shown on a few lines; a click shows it whole, another click folds it again.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }
}
