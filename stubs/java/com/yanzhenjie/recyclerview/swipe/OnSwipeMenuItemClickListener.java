/* Stand-in for the SwipeRecyclerView library's OnSwipeMenuItemClickListener: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Called when a menu item is clicked: the row, its adapter position, the item's index in the order
 * it was added to its menu, and the side of the menu (negative for the right menu, positive for the
 * left one).
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
