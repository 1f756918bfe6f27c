/* Stand-in for the vertical slide library's ObservableView: a small working replacement with only the members this app calls. */
package com.lzy.widget.vertical;

/** A scrolling view that can tell whether it is at its top or bottom and jump back to the top. */
public interface ObservableView {
    boolean isTop();

    boolean isBottom();

    void goTop();
}
