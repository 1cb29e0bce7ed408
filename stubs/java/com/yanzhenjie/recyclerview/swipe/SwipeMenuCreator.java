// Stand-in for yanzhenjie recyclerview-swipe: SwipeMenuCreator (fills a row's menus when it is swiped).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
