// Stand-in for yanzhenjie recyclerview-swipe: SwipeMenuBridge (the row whose menu button was tapped).
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuRecyclerView mRecyclerView;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int adapterPosition) {
        mRecyclerView = recyclerView;
        mAdapterPosition = adapterPosition;
    }

    public void closeMenu() {
        mRecyclerView.closeMenu();
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }
}
