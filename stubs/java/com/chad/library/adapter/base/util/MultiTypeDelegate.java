// Stand-in for BaseRecyclerViewAdapterHelper 2.x: MultiTypeDelegate (item -> view type -> layout).
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public final int getItemType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /**
     * An unregistered type gives 0 here, unlike the library, which gives -404.
     */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
