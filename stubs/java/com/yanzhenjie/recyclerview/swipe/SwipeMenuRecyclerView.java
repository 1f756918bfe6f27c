/* Stand-in for the SwipeRecyclerView library's SwipeMenuRecyclerView: a small working replacement with only the members this app calls. */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose SwipeMenuAdapter rows get menus from the SwipeMenuCreator set here; menu
 * clicks go to the OnSwipeMenuItemClickListener set here. Drag and whole-row swipe are not
 * supported, so their switches are accepted and ignored.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    SwipeMenuCreator menuCreator;
    OnSwipeMenuItemClickListener menuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rows already shown are rebound so that they pick up the new menus. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
    }
}
