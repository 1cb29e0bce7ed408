/*
 * Adds no behaviour: both constructors only pass on to SmartRefreshLayout, so this type can be
 * named in layouts and code and still work as the library's layout.
 */
package com.soltalix.comp;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh layout: SmartRefreshLayout as it is. */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
