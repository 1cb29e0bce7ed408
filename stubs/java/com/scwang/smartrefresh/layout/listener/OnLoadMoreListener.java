// Stand-in for SmartRefreshLayout 1.x: OnLoadMoreListener (pulled up past the footer, or the list scrolled to its end).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
