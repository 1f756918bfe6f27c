/* Stand-in for the SwipeRecyclerView library's SwipeMenuCreator: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right menus of a row each time the row is bound. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
