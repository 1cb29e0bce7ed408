// Stand-in for yanzhenjie recyclerview-swipe: SwipeMenuItemClickListener (a swipe menu button was tapped).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
