/* Stand-in for the SwipeRecyclerView library's Closeable: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

/**
 * The row whose menu item was clicked, handed to OnSwipeMenuItemClickListener. The row closes its
 * menu by itself after the click, so the app calls nothing on it.
 */
public interface Closeable {
}
